package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkFetcherTest {

    @Test
    public void asksForTheStationsLinkAndOpensAShareChooser() {
        TestSupport.resetApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareLinkFetcher(screen, "Blue Note Radio", "Jazz").execute();

        Intent chooser = TestSupport.waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Now i am listening http://www.station-hub.example/jazz/blue-note-radio.htm",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
