/*
 * Covers the path from the category screen's location button to LocalRadioActivity and on to the
 * player, and LocalRadioFetcher's fallback when a fetch fails. The first test builds
 * LocalRadioActivity from the exact intent that the button started, so the screen loads whatever
 * the button passed.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalRadioActivityTest {

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    @Test
    public void theLocationButtonOpensTheCountrysStationsAndATapPlaysOne() {
        CustomizedListView categories = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        categories.findViewById(R.id.imgBtnUserLocation).performClick();
        Intent local = TestSupport.waitForStartedActivity();
        assertEquals(LocalRadioActivity.class.getName(), local.getComponent().getClassName());

        LocalRadioActivity screen = Robolectric.buildActivity(LocalRadioActivity.class, local).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The first page holds 15 rows. Scrolling to the end with RadioListViewTest's helper loads
        // more, until there are 18.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        RadioListViewTest.scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 18);

        // Row 0 opens MainActivity with the station's name and the category name that the local
        // screen carries.
        shadowOf(list).performItemClick(0);
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Loop FM", player.getStringExtra("radioName"));
        assertEquals("Loopback", player.getStringExtra("Category_Name"));
    }

    @Test
    public void theFetcherFallsBackToTheCategoryListOnFailureUnlessToldToStay() {
        TestSupport.cutNetwork();
        Activity staying = Robolectric.buildActivity(Activity.class).setup().get();
        // Both fetchers run with the network cut. The one built with true is expected to stay, and
        // only the one built without the flag is expected to finish after the category list
        // starts.
        new LocalRadioFetcher(staying, true).execute();
        Activity leaving = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalRadioFetcher(leaving).execute();

        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(CustomizedListView.class.getName(), next.getComponent().getClassName());
        TestSupport.waitFor(leaving::isFinishing);
        assertFalse(staying.isFinishing());

        // An answer with an empty radioSettings array means no category: the category list.
        new LocalRadioFetcher(staying, true).onPostExecute(new HashMap<String, String>());
        // Even the fetcher told to stay starts the category list here, so the flag matters only
        // when the fetch fails.
        assertEquals(CustomizedListView.class.getName(), TestSupport.waitForStartedActivity().getComponent().getClassName());
    }
}
