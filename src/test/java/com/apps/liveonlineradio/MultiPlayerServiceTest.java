package com.apps.liveonlineradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerServiceTest {

    boolean sent(String action, String extra, String prefix) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            String value = intent.getStringExtra(extra);
            if (action.equals(intent.getAction()) && value != null && value.startsWith(prefix))
                return true;
        }
        return false;
    }

    @Test
    public void playsTheIcyStreamReportsBufferingAndAnErrorWhenItStopsWithNoNetwork() {
        TestSupport.resetApp();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putString("url", "icy://apps.streamhost.example/stream/301").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildService(MultiPlayerService.class).create().startCommand(0, 1);
        assertTrue(sent("android.intent.action.MAIN", "some_msg", "true"));
        TestSupport.waitFor(() -> sent("android.intent.action.Buffering", "BufferingStatus", "Buffering "));
        TestSupport.waitFor(() -> sent("android.intent.action.MAIN", "some_msg", "error"));
    }
}
