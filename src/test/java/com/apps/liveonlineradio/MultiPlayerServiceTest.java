/*
 * Tests MultiPlayerService, which is started after a stream url is stored in myPrefs and reports
 * progress by broadcasts. Helpers read the broadcasts that Robolectric recorded. They also find
 * live threads running a run method of a MultiPlayerService inner class, which is how the tests
 * see the stream being copied.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerServiceTest {

    /**
     * True if any recorded broadcast has the action and a string extra that starts with prefix. A
     * missing extra never matches.
     */
    boolean sent(String action, String extra, String prefix) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            String value = intent.getStringExtra(extra);
            if (action.equals(intent.getAction()) && value != null && value.startsWith(prefix))
                return true;
        }
        return false;
    }

    /**
     * Counts the recorded broadcasts with the action, whatever their extras.
     */
    int sentCount(String action) {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                count++;
        return count;
    }

    /** The threads copying the stream to the cache file. */
    static List<Thread> copyThreads() {
        List<Thread> copying = new ArrayList<Thread>();
        // A thread counts if any frame on its stack is a run method in a class named
        // MultiPlayerService plus "$", which covers anonymous and nested classes. The break keeps
        // a thread from being added twice.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().startsWith(MultiPlayerService.class.getName() + "$") && frame.getMethodName().equals("run")) {
                    copying.add(thread.getKey());
                    break;
                }
        return copying;
    }

    /**
     * Resets the app and stores url in myPrefs before the service is started.
     */
    Application playing(String url) {
        TestSupport.resetApp();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("url", url).commit();
        return app;
    }

    @Test
    public void playsTheIcyStreamReportsBufferingAndAnErrorWhenItStopsWithNoNetwork() {
        Application app = playing("icy://apps.streamhost.example/stream/301");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline, so the end of the stream is
        // reported as an error.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildService(MultiPlayerService.class).create().startCommand(0, 1);
        // The some_msg broadcast starting with "true" is checked without waiting, so it must
        // already be sent when the start command returns.
        assertTrue(sent("android.intent.action.MAIN", "some_msg", "true"));
        TestSupport.waitFor(() -> sent("android.intent.action.Buffering", "BufferingStatus", "Buffering "));
        TestSupport.waitFor(() -> sent("android.intent.action.MAIN", "some_msg", "error"));
    }

    @Test
    public void aSecondStartEndsTheFirstCopyOfTheStream() {
        playing("icy://apps.streamhost.example/stream/301");
        // Waiting for no copy threads first keeps leftovers from an earlier test from being
        // counted.
        TestSupport.waitFor(() -> copyThreads().isEmpty());
        ServiceController<MultiPlayerService> service = Robolectric.buildService(MultiPlayerService.class).create().startCommand(0, 1);
        TestSupport.waitFor(() -> copyThreads().size() == 1);
        Thread first = copyThreads().get(0);

        // A second start with a new start id must end the first copy thread.
        service.startCommand(0, 2);
        TestSupport.waitFor(() -> !first.isAlive());
        service.destroy();
        TestSupport.waitFor(() -> copyThreads().isEmpty());
        // The stream comes in 10 blocks, each reported: the first copy stopped after the block it
        // was waiting for, where two whole copies would have reported about 20.
        assertTrue(sentCount("android.intent.action.Buffering") < 12);
    }
}
