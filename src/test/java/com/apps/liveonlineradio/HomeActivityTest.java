/*
 * Tests the start screen HomeActivity. With permissions granted, it fetches settings, stores them
 * in preferences and forwards to the country's station list. A failed fetch, or settings with no
 * category, forward to the category list instead. A denied permission ends the screen with a
 * toast. Each test asserts that HomeActivity is finishing.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The permission set granted up front. The denial test reuses the same array, so index 1 names
     * the permission that the toast quotes.
     */
    static final String[] PERMISSIONS = { android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
            android.Manifest.permission.INTERNET, android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
            android.Manifest.permission.READ_EXTERNAL_STORAGE };

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    @Test
    public void startUpSavesTheCountrySettingsAndOpensItsStations() {
        // The full permission list is granted before setup so that the start-up fetch proceeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(LocalRadioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("SearchValue"));
        assertEquals("Loopback", next.getStringExtra("categoryName"));
        SharedPreferences settings = home.getSharedPreferences("AppsSettings", Context.MODE_PRIVATE);
        // The fetched settings land in three stores: NumberOfClick in AppsSettings, the ads count
        // reset to 0 in AppsAdsCounter (the -1 default would reveal a missing key), and the url in
        // myPrefs.
        assertEquals("3", settings.getString("NumberOfClick", null));
        assertEquals(0, home.getSharedPreferences("AppsAdsCounter", Context.MODE_PRIVATE).getInt("count", -1));
        assertEquals("change", home.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("url", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNetworkFailureOpensTheCategoryList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TestSupport.cutNetwork();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(CustomizedListView.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsWithNoCategoryOpenTheCategoryList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // What the fetch leaves when the answer's radioSettings array is empty.
        home.new AppsSettings().onPostExecute(home.settings);

        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(CustomizedListView.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsAToastAndFinishes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A new int array holds zeros, which is PERMISSION_GRANTED, so only the entry at index 1
        // is a denial.
        int[] results = new int[PERMISSIONS.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(1, PERMISSIONS, results);

        assertEquals("Required permission '" + PERMISSIONS[1] + "' not granted, exiting", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }
}
