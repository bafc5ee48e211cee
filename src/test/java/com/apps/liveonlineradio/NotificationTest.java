/*
 * Tests the playback notification and the receivers behind its buttons, plus the push-message
 * service and the stop receiver. Starting ForegroundService with the start-foreground action posts
 * notification 101. When MainActivity.activityAlive is false, the button handlers start or stop
 * VitamioPlayer themselves. When it is true, they broadcast to the player screen instead.
 * Assertions read started and stopped services, broadcasts and notifications from Robolectric's
 * shadows.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    Application app;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    void postPlayingNotification() {
        // Builds the start-foreground intent with the same extras as MainActivityTest's loopFm and
        // runs the service from it.
        Intent start = new Intent(app, ForegroundService.class).setAction("com.apps.liveonlineradio.action.startforeground")
                .putExtra("radioName", "Loop FM").putExtra("Category_Name", "Loopback")
                .putExtra("stationLink", "http://apps.streamhost.example/stream/101").putExtra("rid", "101").putExtra("catId", "1");
        Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
    }

    /**
     * True if any recorded broadcast has the action, whatever its extras.
     */
    boolean broadcastSent(String action) {
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if (action.equals(sent.getAction()))
                return true;
        return false;
    }

    @Test
    public void theButtonsActOnPlaybackWhenThePlayerScreenIsClosed() {
        postPlayingNotification();
        Notification playing = notifications.getNotification(101);
        assertNotNull(playing);
        // Posting also saves the playing intent, which SharedPreferenceManager returns with
        // radioName Loop FM.
        assertEquals("Loop FM", new SharedPreferenceManager(app).GetPIntentDataFromPreference().getStringExtra("radioName"));

        // With no player screen alive, pause stops VitamioPlayer, broadcasts the pause status and
        // clears isRadioPlaying. Play then restarts the service and sets the flag, and close
        // requests stop-foreground and clears it.
        new ForegroundService.NotificationPauseButtonHandler().onReceive(app, new Intent());
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(broadcastSent("LiveOnlineRadioPauseStatus"));
        assertFalse(MainActivity.isRadioPlaying);

        new ForegroundService.NotificationPlayButtonHandler().onReceive(app, new Intent());
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(MainActivity.isRadioPlaying);

        new ForegroundService.NotificationCloseButtonHandler().onReceive(app, new Intent());
        assertEquals("com.apps.liveonlineradio.action.stopforeground", shadowOf(app).getNextStartedService().getAction());
        assertFalse(MainActivity.isRadioPlaying);
    }

    @Test
    public void playAndPauseWorkInAProcessThatHasNotPostedTheNotification() {
        // Without a notification posted first, play and pause still start and stop VitamioPlayer.
        new ForegroundService.NotificationPlayButtonHandler().onReceive(app, new Intent());
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new ForegroundService.NotificationPauseButtonHandler().onReceive(app, new Intent());
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theButtonsGoThroughThePlayerScreenWhileItIsOpen() {
        postPlayingNotification();
        // Marking the screen alive routes each button to its own broadcast and stops no service,
        // which the null stopped-service check confirms.
        MainActivity.activityAlive = true;
        new ForegroundService.NotificationPauseButtonHandler().onReceive(app, new Intent());
        new ForegroundService.NotificationPlayButtonHandler().onReceive(app, new Intent());
        new ForegroundService.NotificationCloseButtonHandler().onReceive(app, new Intent());

        assertTrue(broadcastSent("pauseLiveOnlineRadio"));
        assertTrue(broadcastSent("playLiveOnlineRadio"));
        assertTrue(broadcastSent("stopLiveOnlineRadio"));
        assertEquals(null, shadowOf(app).getNextStoppedService());
    }

    @Test
    public void thePlayerScreenStopsAndEndsTheNotificationOnClose() {
        MainActivity player = Robolectric.buildActivity(MainActivity.class, MainActivityTest.loopFm()).setup().get();
        shadowOf(app).clearStartedServices();
        // The stop broadcast through the open player stops VitamioPlayer, requests stop-foreground
        // and brings back the start button.
        player.sendBroadcast(new Intent("stopLiveOnlineRadio"));
        TestSupport.waitFor(() -> !MainActivity.isRadioPlaying);
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.apps.liveonlineradio.action.stopforeground", shadowOf(app).getNextStartedService().getAction());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnRadioStart).getVisibility());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheStartScreen() {
        LiveOnlineRadioFirebaseMessageService service =
                Robolectric.buildService(LiveOnlineRadioFirebaseMessageService.class).create().get();
        // A push with text posts notification 0, and tapping it opens HomeActivity. A push with
        // null text reuses id 0 with null content text.
        service.onMessageReceived(new RemoteMessage("Ten new stations"));

        Notification pushed = notifications.getNotification(0);
        assertEquals("Ten new stations", shadowOf(pushed).getContentText());
        Intent opens = shadowOf(pushed.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage(null));
        assertEquals(null, shadowOf(notifications.getNotification(0)).getContentText());
    }

    @Test
    public void theStopReceiverStopsThePlayerAndSaysStop() {
        // The receiver needs no extras. It stops VitamioPlayer, and its last broadcast is
        // mediaPlayerRcver with some_msg "stop".
        new HandleNotificationActivity().onReceive(app, new Intent());

        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("mediaPlayerRcver", last.getAction());
        assertEquals("stop", last.getStringExtra("some_msg"));
    }
}
