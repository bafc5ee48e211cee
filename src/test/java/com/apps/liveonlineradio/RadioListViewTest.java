/*
 * Drives the RadioListView category screen through its list loading. The first page of category
 * "1" holds 15 rows out of a total of 18, a scroll to the end loads the remaining 3, and a further
 * scroll loads nothing. A tap opens MainActivity with the neighbouring rows plus a load-more row.
 * Back returns to CustomizedListView, and a failed load shows the reload button. The freshApp rule
 * resets statics before each test and brings the network back after it, so cutNetwork in one test
 * does not reach the next.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioListViewTest {

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    /**
     * Builds the extras the screen reads: the category id under "SearchValue" and its name under
     * "categoryName".
     */
    static Intent category(String id, String name) {
        return new Intent().putExtra("SearchValue", id).putExtra("categoryName", name);
    }

    /** The list is scrolled so that its last row shows. */
    static void scrollToEnd(ListView list) {
        int count = list.getAdapter().getCount();
        // With 15 rows this calls onScroll(list, 10, 5, 15): the first visible row plus the
        // visible count equals the total, which is the end of the list.
        shadowOf(list).getOnScrollListener().onScroll(list, count - 5, 5, count);
    }

    @Test
    public void loadsMorePagesWhenScrolledToTheEndUntilTotalRecord() {
        RadioListView screen = Robolectric.buildActivity(RadioListView.class, category("1", "Loopback")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The adapter is set asynchronously, so the wait also guards against it still being null.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        assertEquals(18, screen.totalRecord);

        // Scrolling at 15 rows should fetch the second page, adding 3 rows to reach totalRecord;
        // index 17 is the last of them.
        scrollToEnd(list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 18);
        assertEquals("Last Stop FM", screen.radioList.get(17).get("stationName"));

        scrollToEnd(list);
        // A condition that is always true still idles the main looper once, letting any posted
        // work run before the counts are checked unchanged.
        TestSupport.waitFor(() -> true);
        assertEquals(18, screen.radioList.size());
        // current_page is expected to stay at 15, so the scroll at 18 rows requests no further
        // page.
        assertEquals(15, screen.current_page);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTapOpensThePlayerWithTheNeighboursAndALoadMoreRow() {
        RadioListView screen = Robolectric.buildActivity(RadioListView.class, category("2", "Jazz")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Row 1 of the Jazz category is Blue Note Radio, with id 202.
        shadowOf(list).performItemClick(1);
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Blue Note Radio", player.getStringExtra("radioName"));
        assertEquals("http://apps.streamhost.example/stream/202", player.getStringExtra("stationLink"));
        assertEquals("202", player.getStringExtra("rid"));
        assertEquals("Jazz", player.getStringExtra("Category_Name"));
        // The three Jazz rows plus an appended entry with rid "-1" give 4; the load-more entry
        // sits last, at index 3.
        ArrayList<HashMap<String, String>> neighbours = (ArrayList<HashMap<String, String>>) player.getSerializableExtra("radioList");
        assertEquals(4, neighbours.size());
        assertEquals("Load More Jazz Radio", neighbours.get(3).get("stationName"));
        assertEquals("-1", neighbours.get(3).get("rid"));
        // The tapped station is also saved as the intent that reopens the player.
        assertEquals("Blue Note Radio", new SharedPreferenceManager(screen).GetPIntentDataFromPreference().getStringExtra("radioName"));
    }

    @Test
    public void backReturnsToTheCategories() {
        RadioListView screen = Robolectric.buildActivity(RadioListView.class, category("2", "Jazz")).setup().get();
        // Back is expected both to start the categories screen and to finish this one.
        screen.findViewById(R.id.imgBtnBack).performClick();

        Intent categories = TestSupport.waitForStartedActivity();
        assertEquals(CustomizedListView.class.getName(), categories.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailureShowsReload() {
        // The network is cut before the screen is built, so its very first load fails.
        TestSupport.cutNetwork();
        RadioListView screen = Robolectric.buildActivity(RadioListView.class, category("2", "Jazz")).setup().get();
        View reload = screen.findViewById(R.id.imgBtnReload);
        TestSupport.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }
}
