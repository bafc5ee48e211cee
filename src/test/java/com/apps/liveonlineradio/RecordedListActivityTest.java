/*
 * Tests the recordings screen on files written into the folder from
 * RecordedListActivity.RecordingsFolder. Only the .mp3 and .wav files are listed, not the .txt
 * one. A tap starts VitamioRecorderPlayer with the file's path, and starting it again releases the
 * earlier MediaPlayer. The stop button stops the service, and delete removes the file only after
 * the dialog is confirmed. setUp resets statics and gives every ShadowMediaPlayer source media
 * info, so the service's players can load a file.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RecordedListActivityTest {
    Application app;
    File folder;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        folder = RecordedListActivity.RecordingsFolder(app);
        // Each data source gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Writes 2048 zero bytes under the given name; only the name and extension matter to the list.
     */
    void record(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(new byte[2048]);
        }
    }

    @Test
    public void listsTheRecordingsPlaysOneStopsItAndDeletesOne() throws Exception {
        record("evening.mp3");
        record("morning.wav");
        record("notes.txt");
        RecordedListActivity screen = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Three files were written, but the .txt one is expected to be left out, giving 2.
        assertEquals(2, list.getAdapter().getCount());

        // The rows are expected to run evening.mp3 then morning.wav, so row 1 plays morning.wav.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(new File(folder, "morning.wav").getAbsolutePath(), play.getStringExtra("path"));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Registered before the service is built, so each MediaPlayer it creates is captured in
        // creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ServiceController<VitamioRecorderPlayer> recorder =
                Robolectric.buildService(VitamioRecorderPlayer.class, play).create().startCommand(0, 1);
        TestSupport.waitFor(() -> VitamioRecorderPlayer.isServiceRunning);
        // Started again on another recording, it lets the first one go.
        recorder.withIntent(new Intent(play).putExtra("path", new File(folder, "evening.mp3").getAbsolutePath())).startCommand(0, 2);
        // END is the shadow state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // The stop click must stop the recorder service and show the start button again.
        screen.findViewById(R.id.imgBtnRadioStop).performClick();
        assertEquals(VitamioRecorderPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBtnRadioStart).getVisibility());

        // A fresh row view for position 0 carries a delete button wired to evening.mp3; the
        // confirm button on the dialog it opens does the deletion.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(new File(folder, "evening.mp3").exists());
        assertTrue(new File(folder, "morning.wav").exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyFolderSaysSo() {
        // Nothing was written, so the default text replaces the list.
        RecordedListActivity screen = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userChoiceDefault).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }
}
