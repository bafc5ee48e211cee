package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startUpSavesTheCountrySettingsAndOpensItsStations() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.INTERNET, android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(LocalRadioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("SearchValue"));
        assertEquals("Loopback", next.getStringExtra("categoryName"));
        SharedPreferences settings = home.getSharedPreferences("AppsSettings", Context.MODE_PRIVATE);
        assertEquals("3", settings.getString("NumberOfClick", null));
        assertEquals(0, home.getSharedPreferences("AppsAdsCounter", Context.MODE_PRIVATE).getInt("count", -1));
        assertTrue(home.isFinishing());
    }
}
