/*
 * Drives the category screen CustomizedListView under Robolectric through four user paths: loading
 * the category list, recovering from a network failure, the back-press close dialog and the menu's
 * rate choice. Each test builds a new activity with the freshApp rule applied. Each test waits
 * through TestSupport for later results such as the adapter, a started activity or a view's
 * visibility before asserting.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.clockbyte.admobadapter.AdmobAdapterWrapper;

@RunWith(RobolectricTestRunner.class)
public class CustomizedListViewTest {

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    @Test
    public void listsTheCategoriesAndATapOpensTheirStations() {
        CustomizedListView screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The list is checked only after waiting until it holds three category rows. The
        // instanceof check shows that the categories reach the ListView wrapped in the AdMob
        // adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(list.getAdapter() instanceof AdmobAdapterWrapper);

        // Clicking position 1 must hand RadioListView that row's category: SearchValue "2" and
        // categoryName "Jazz".
        shadowOf(list).performItemClick(1);
        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(RadioListView.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("SearchValue"));
        assertEquals("Jazz", next.getStringExtra("categoryName"));
        // The tap also touches the ads counter, so after it the count in AppsAdsCounter reads 2.
        assertEquals(2, screen.getSharedPreferences("AppsAdsCounter", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void aFailureShowsReloadWhichFetchesAgain() {
        // With the network cut before setup, the first fetch fails: the reload button must appear,
        // the list must hide and the error toast must show.
        TestSupport.cutNetwork();
        CustomizedListView screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        View reload = screen.findViewById(R.id.imgBtnReload);
        ListView list = screen.findViewById(R.id.list);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(" Sorry, there was a network error! ", ShadowToast.getTextOfLatestToast());

        // Restoring the network before the click lets the reload fetch succeed, which swaps the
        // visibility of the list and the reload button back.
        TestSupport.restoreNetwork();
        reload.performClick();
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void backAsksToCloseAndNoKeepsTheApp() {
        CustomizedListView screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        screen.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The neutral button is the answer that keeps the app, so the dialog closes and the
        // activity is not finishing.
        dialog.findViewById(R.id.neutral_button).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePageAndClosesTheScreens() {
        CustomizedListView screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
        // The screen is registered with Utils.AddActivity before the rate path runs, and the test
        // then expects it to be finishing.
        Utils.AddActivity("CustomizedListView", screen);
        // The menu key opens the dialog, and its cancel button is the rate choice. It must open
        // the store page, finish the screen and request the stop-foreground service action.
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();

        Intent store = TestSupport.waitForStartedActivity();
        assertEquals("market://details?id=com.apps.liveonlineradio", store.getDataString());
        assertTrue(screen.isFinishing());
        assertEquals("com.apps.liveonlineradio.action.stopforeground",
                shadowOf(screen.getApplication()).getNextStartedService().getAction());
    }
}
