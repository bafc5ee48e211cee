/*
 * ShareLinkFetcher is given a host activity, a station name and a category, and asks the server
 * for the station's page link. It then starts a chooser whose send intent carries "Now i am
 * listening " followed by that link. A station with no link, or a network failure, shows a dialog
 * and starts nothing. A plain Activity is enough as the host.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkFetcherTest {

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    @Test
    public void asksForTheStationsLinkAndOpensAShareChooser() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareLinkFetcher(screen, "Blue Note Radio", "Jazz").execute();

        Intent chooser = TestSupport.waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Now i am listening http://www.station-hub.example/jazz/blue-note-radio.htm",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStationWithNoLinkOrAFailureShowsAnErrorAndSharesNothing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // "Unlisted Radio" has no link on the server, so one dialog is expected.
        new ShareLinkFetcher(screen, "Unlisted Radio", "Jazz").execute();
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);

        TestSupport.cutNetwork();
        new ShareLinkFetcher(screen, "Blue Note Radio", "Jazz").execute();
        // The second fetch fails at the cut network and adds a second dialog; neither case may
        // start an activity.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
