/*
 * Checks SharedPreferenceManager on Robolectric's preferences. A settings map is saved and read
 * back as typed values. A selected station is rebuilt as a MainActivity intent. The ad click
 * counter, stored under "count" in "AppsAdsCounter", advances, hits its threshold and starts
 * again. Robolectric gives each test empty preferences, which the defaults test relies on.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceManagerTest {
    Context context;
    SharedPreferenceManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new SharedPreferenceManager(context);
    }

    /**
     * -1 means the key is absent.
     */
    int count() {
        return context.getSharedPreferences("AppsAdsCounter", Context.MODE_PRIVATE).getInt("count", -1);
    }

    @Test
    public void settingsAndTheChosenStationAreReadBack() {
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("AdsShow", "0");
        settings.put("NumberOfClick", "4");
        settings.put("DBVersion", "7");
        // "0" for AdsShow turns ads off; the numeric strings come back as ints 4 and 7.
        manager.SaveRadioAppsSettins(settings);
        assertFalse(manager.IsAppsAdsActive());
        assertEquals(4, manager.AppsAdsNumOfClick());
        assertEquals(7, manager.AppsDBVersion());

        // The arguments are the stream link, two ids, the category name and the station name; the
        // rebuilt intent gives the second id as catId.
        manager.SaveSelectedRadioDataInSharedPreference("http://x/stream/1", "1", "2", "Jazz", "Smooth Jazz One");
        Intent player = manager.GetPIntentDataFromPreference();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://x/stream/1", player.getStringExtra("stationLink"));
        assertEquals("2", player.getStringExtra("catId"));
        assertEquals("Jazz", player.getStringExtra("Category_Name"));
    }

    @Test
    public void withNoSettingsAdsAreActive() {
        // With no settings saved, ads count as active and the DB version as 0.
        assertTrue(manager.IsAppsAdsActive());
        assertEquals(0, manager.AppsDBVersion());
    }

    @Test
    public void theClickCounterReachesItsThresholdAndStartsAgain() {
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("NumberOfClick", "3");
        manager.SaveRadioAppsSettins(settings);
        // Expected trace with a threshold of 3: 0 after the true call, 1 after the increase, 2
        // after the false call, so no big ad yet; the next increase reaches 3, the big ad shows
        // and the counter reads 0 again.
        manager.radioStationAdsShowByCount(true);
        assertEquals(0, count());

        SharedPreferenceManager.AppsClickIncrease(context);
        manager.radioStationAdsShowByCount(false);
        assertFalse(manager.isBigAdsShow());
        SharedPreferenceManager.AppsClickIncrease(context);
        assertTrue(manager.isBigAdsShow());
        assertEquals(0, count());
    }

    @Test
    public void anAbsentCounterCountsFromOne() {
        // The counter is absent, so count() would give -1; it is taken as 1, and one false call
        // leaves 2.
        manager.radioStationAdsShowByCount(false);
        assertEquals(2, count());
    }
}
