/*
 * Checks the now-playing bar on the recently played screen from start to end. The bar starts
 * hidden and appears after a status broadcast once a station is saved and marked as playing. Its
 * start and stop buttons send the play and pause foreground actions to VitamioPlayer. Tapping the
 * bar reopens MainActivity with the saved station, and an error broadcast brings up a
 * SweetAlertDialog and shows the start button again.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {
    Application app;

    /**
     * No rule is used here, so statics are reset by hand; the test sets
     * MainActivity.isRadioPlaying, and without the reset that value would leak into later tests.
     */
    @Before
    public void setUp() {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsThePlayingStationTogglesPlaybackAndReopensThePlayer() {
        UserChoiceActivity screen = Robolectric.buildActivity(UserChoiceActivity.class,
                new Intent().putExtra("choiceType", "c")).setup().get();
        View bar = screen.findViewById(R.id.radioStation);
        // resetApp left isRadioPlaying false, so the bar is expected hidden before any station is
        // saved.
        assertEquals(View.GONE, bar.getVisibility());

        // Saves the station that tapping the bar later reopens: the stream link, two ids, the
        // category name and the station name.
        new SharedPreferenceManager(app).SaveSelectedRadioDataInSharedPreference(
                "http://apps.streamhost.example/stream/201", "201", "2", "Jazz", "Smooth Jazz One");
        // The bar's title is expected to come from the "Radio" key of the "CurrentlyPlayingRadio"
        // preferences, which is written directly here.
        app.getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE).edit().putString("Radio", "Smooth Jazz One").commit();
        MainActivity.isRadioPlaying = true;
        // The receiver runs on the main looper, so waitFor idles it until the bar turns visible.
        screen.sendBroadcast(new Intent("LiveOnlineRadioStatus"));
        TestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("Smooth Jazz One", ((TextView) screen.findViewById(R.id.txtPlayingRadioName)).getText().toString());

        screen.findViewById(R.id.imgBtnRadioStart).performClick();
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.apps.liveonlineradio.action.playforeground", shadowOf(app).getNextStartedService().getAction());
        // The stop click is expected to stop VitamioPlayer and also to start it with the pause
        // action.
        screen.findViewById(R.id.imgBtnRadioStop).performClick();
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.apps.liveonlineradio.action.pauseforeground", shadowOf(app).getNextStartedService().getAction());

        // The extras checked below equal the values saved above, so the player intent is rebuilt
        // from preferences.
        bar.performClick();
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://apps.streamhost.example/stream/201", player.getStringExtra("stationLink"));
        assertEquals("Jazz", player.getStringExtra("Category_Name"));

        // An "error" message on this broadcast must raise the alert and put the start button back
        // in view.
        screen.sendBroadcast(new Intent("mediaPlayerRcver").putExtra("some_msg", "error"));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBtnRadioStart).getVisibility());
    }
}
