package com.apps.liveonlineradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Waits for the app's background work, running the main looper meanwhile. */
final class TestSupport {
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The network goes down: every HTTP and HTTPS call goes to a proxy port where nothing listens. */
    static void cutNetwork() {
        for (String scheme : new String[] { "http", "https" }) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", "9");
        }
    }

    static void restoreNetwork() {
        for (String scheme : new String[] { "http", "https" }) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Each test starts on the app's statics as a fresh process has them, and ends with the network up. */
    static TestRule freshApp() {
        return new ExternalResource() {
            @Override
            protected void before() {
                resetApp();
            }

            @Override
            protected void after() {
                restoreNetwork();
            }
        };
    }

    /** The app's statics as a fresh process has them. */
    static void resetApp() {
        restoreNetwork();
        MainActivity.isRadioPlaying = false;
        MainActivity.activityAlive = false;
        MainActivity.radioImage = null;
        VitamioPlayer.isServiceRunning = false;
        VitamioRecorderPlayer.isServiceRunning = false;
        for (String field : new String[] { "mNotification", "builder", "mNotificationManager", "notificationView" })
            ReflectionHelpers.setStaticField(ForegroundService.class, field, null);
        AppNotification.getInstance().setBuilder(null);
        AppNotification.getInstance().setNotificationView(null);
    }

    static Intent waitForStartedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
