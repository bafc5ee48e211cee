/*
 * Opens the popup menu on SearchRadioList and checks that it has five items, ending with Exit.
 * Each of the first four must open its page through an ACTION_VIEW intent.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void theMenuOpensTheLikeRateContactAndSubmitPages() {
        TestSupport.resetApp();
        SearchRadioList screen = Robolectric.buildActivity(SearchRadioList.class).setup().get();
        screen.findViewById(R.id.imgBtnRadioMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(5, menu.size());
        assertEquals("Exit", menu.getItem(4).getTitle().toString());

        // The expected addresses in menu order. Exit at index 4 is outside the loop and is never
        // clicked.
        String[] pages = { "https://www.facebook.com/StreamHubPage/",
                "market://details?id=com.apps.liveonlineradio", "http://www.streamhub.example/contact-us",
                "http://www.streamhub.example/submit" };
        for (int i = 0; i < pages.length; i++) {
            // Items are clicked by calling the popup's click listener directly with each menu
            // item.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            Intent page = TestSupport.waitForStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }
}
