/*
 * Tests the player screen MainActivity together with the services it starts: VitamioPlayer for
 * playback and ForegroundService for the notification. Setup resets the app, sets the myPrefs url
 * to "change" and makes ShadowMediaPlayer accept any source. Each test then opens the player with
 * the loopFm intent. Robolectric only records service starts, so tests pull each intent with
 * nextService and build the service from it by hand when its effects are needed.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The base of every station link. A row's id is appended to it, so station 101 streams from
     * STREAM + "101".
     */
    static final String STREAM = "http://apps.streamhost.example/stream/";
    Application app;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        // The url preference starts as "change", the same value HomeActivityTest expects after
        // start-up. The first test checks that playing replaces it with the station link.
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("url", "change").commit();
        // The device plays whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Builds one neighbour row with five keys: station name, stream link, image link, id, and
     * category id 1.
     */
    static HashMap<String, String> row(String id, String name) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("stationName", name);
        row.put("link", STREAM + id);
        row.put("img", "http://apps.streamhost.example/image/" + id + ".png");
        row.put("rid", id);
        row.put("categoryId", "1");
        return row;
    }

    /** The player opened from the Loopback list on Loop FM, with Local Beat and the Load More row. */
    static Intent loopFm() {
        ArrayList<HashMap<String, String>> neighbours = new ArrayList<HashMap<String, String>>();
        neighbours.add(row("101", "Loop FM"));
        neighbours.add(row("102", "Local Beat"));
        // The Load More row has id -1 and an empty link. Clicking it later finishes the player
        // instead of switching stations.
        HashMap<String, String> more = row("-1", "Load More Loopback Radio");
        more.put("link", "");
        neighbours.add(more);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("stationLink", STREAM + "101")
                .putExtra("rid", "101").putExtra("catId", "1").putExtra("Category_Name", "Loopback")
                .putExtra("radioName", "Loop FM").putExtra("radioList", neighbours);
    }

    /**
     * Returns the next recorded service start once one exists. The one-element array lets the
     * lambda keep the intent it pulled.
     */
    Intent nextService() {
        Intent[] service = new Intent[1];
        TestSupport.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        return service[0];
    }

    @Test
    public void playsTheStationShowsBufferingPostsTheNotificationAndRecordsIt() throws Exception {
        // Setup alone marks the activity alive, saves the link and the name as the current
        // station, sets isRadioPlaying and records Loop FM as the newest choice of type c.
        MainActivity player = Robolectric.buildActivity(MainActivity.class, loopFm()).setup().get();
        assertTrue(MainActivity.activityAlive);
        assertEquals(STREAM + "101", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("url", null));
        assertEquals("Loop FM", app.getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE).getString("Radio", null));
        assertTrue(MainActivity.isRadioPlaying);
        assertEquals("Loop FM", new DBManager(app).getAllUserChoiceActivity("c").get(0));

        Intent playerService = nextService();
        assertEquals(VitamioPlayer.class.getName(), playerService.getComponent().getClassName());
        // Starting VitamioPlayer by hand from the recorded intent is what produces the buffering
        // text and sets isServiceRunning.
        ServiceController<VitamioPlayer> vitamio = Robolectric.buildService(VitamioPlayer.class, playerService).create().startCommand(0, 1);
        TextView buffering = player.findViewById(R.id.txtBufferingStatus);
        TestSupport.waitFor(() -> buffering.getText().toString().startsWith("Buffering "));
        TestSupport.waitFor(() -> VitamioPlayer.isServiceRunning);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnRadioStop).getVisibility());

        // The second recorded start is the start-foreground action with the station name and a
        // bitmap. Running ForegroundService from it posts notification 101.
        Intent foreground = nextService();
        assertEquals("com.apps.liveonlineradio.action.startforeground", foreground.getAction());
        assertEquals("Loop FM", foreground.getStringExtra("radioName"));
        assertNotNull(foreground.getParcelableExtra("radioBitmap"));
        assertNotNull(MainActivity.radioImage);
        Robolectric.buildService(ForegroundService.class, foreground).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(101));

        // The cache file holds the stream as the station sends it.
        byte[] sent = new URL(STREAM + "101").openStream().readAllBytes();
        // The cache file is compared with a fresh read of the stream once the two lengths match,
        // so the copy must match byte for byte.
        File cache = new File(app.getCacheDir(), "downloadingMedia.dat");
        TestSupport.waitFor(() -> cache.length() == sent.length);
        assertArrayEquals(sent, Files.readAllBytes(cache.toPath()));
        vitamio.destroy();
    }

    @Test
    public void reopeningThePlayingStationDoesNotRestartThePlayer() {
        Robolectric.buildActivity(MainActivity.class, loopFm()).setup();
        assertEquals(VitamioPlayer.class.getName(), nextService().getComponent().getClassName());
        // Clearing the recorded starts means anything seen after the second open came from that
        // open.
        shadowOf(app).clearStartedServices();

        Robolectric.buildActivity(MainActivity.class, loopFm()).setup();
        TestSupport.waitFor(() -> true);
        // The loop drains every recorded start and allows only ForegroundService ones, so any
        // VitamioPlayer start on reopening the same station fails the test.
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null)
            assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void bookmarksSharesStopsPlaysAndSwitchesToANeighbour() {
        MainActivity player = Robolectric.buildActivity(MainActivity.class, loopFm()).setup().get();
        // Bookmarking saves under type b, separate from the recent list under c.
        player.findViewById(R.id.imgBtnBookmark).performClick();
        assertEquals("Loop FM", new DBManager(app).getAllUserChoiceActivity("b").get(0));

        player.findViewById(R.id.imgBtnShare).performClick();
        Intent chooser = TestSupport.waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Stop must stop VitamioPlayer, request the pause-foreground action and show the start
        // button. Start then reverses this in order: the player service first, then the
        // play-foreground action.
        shadowOf(app).clearStartedServices();
        player.findViewById(R.id.imgBtnRadioStop).performClick();
        assertEquals(VitamioPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.apps.liveonlineradio.action.pauseforeground", nextService().getAction());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnRadioStart).getVisibility());
        player.findViewById(R.id.imgBtnRadioStart).performClick();
        assertEquals(VitamioPlayer.class.getName(), nextService().getComponent().getClassName());
        assertEquals("com.apps.liveonlineradio.action.playforeground", nextService().getAction());

        ListView neighbours = player.findViewById(R.id.list);
        // Tapping neighbour 1 switches stations in place: the shown name, the url preference and
        // the recent list all move to Local Beat.
        shadowOf(neighbours).performItemClick(1);
        assertEquals("Local Beat", ((TextView) player.findViewById(R.id.txtPlayingRadioName)).getText().toString());
        assertEquals(STREAM + "102", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("url", null));
        assertEquals("Local Beat", new DBManager(app).getAllUserChoiceActivity("c").get(0));

        // Position 2 is the Load More row, which finishes the player.
        shadowOf(neighbours).performItemClick(2);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aStreamThatCannotBeOpenedStopsAndShowsTheErrorDialog() {
        // Registering an IOException for the stream's data source makes opening it fail. The
        // service is then not running, an error dialog appears, the start button shows and a
        // service stop is recorded.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + "101"), new IOException("unreachable"));
        MainActivity player = Robolectric.buildActivity(MainActivity.class, loopFm()).setup().get();
        ServiceController<VitamioPlayer> vitamio = Robolectric.buildService(VitamioPlayer.class, nextService()).create().startCommand(0, 1);
        assertFalse(VitamioPlayer.isServiceRunning);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgBtnRadioStart).getVisibility());
        assertNotNull(shadowOf(app).getNextStoppedService());
        vitamio.destroy();
    }
}
