/*
 * Tests the search screen, which queries after text of at least three characters. "loop" yields
 * three matches, and tapping one opens MainActivity with its category. A tap while a newer answer
 * is pending opens the row on screen. Two characters hide the list, and a network failure shows a
 * toast. setUp builds a fresh screen for each test and looks up its field and list once.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchRadioListTest {
    SearchRadioList screen;
    EditText field;
    ListView results;

    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(SearchRadioList.class).setup().get();
        field = screen.findViewById(R.id.EditText01);
        results = screen.findViewById(R.id.ListView01);
    }

    @Test
    public void listsTheMatchesAfterAPauseAndATapPlaysOne() {
        field.setText("loop");
        // After 900 ms of main-looper time no adapter is set yet; the results are awaited
        // separately below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, results.getAdapter());
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, results.getVisibility());

        // Row 2 is Talk Loop in the News category, whose id is "3".
        shadowOf(results).performItemClick(2);
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Talk Loop", player.getStringExtra("radioName"));
        assertEquals("News", player.getStringExtra("Category_Name"));
        assertEquals("3", player.getStringExtra("catId"));
    }

    @Test
    public void aTapWhileTheNextSearchIsAnsweredOpensTheRowShown() throws Exception {
        field.setText("loop");
        TestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        // A second search for "radio" starts on the same screen while the "loop" rows are shown.
        screen.new SearchRadio().execute("radio");
        // The answer arrives meanwhile, and its rows wait for the UI thread.
        Thread.sleep(1000);

        // The click goes through ListView directly with the child at position 2, and it must open
        // the Talk Loop row that is on screen, not one from the pending answer.
        results.performItemClick(results.getChildAt(2), 2, 2);
        assertEquals("Talk Loop", TestSupport.waitForStartedActivity().getStringExtra("radioName"));
    }

    @Test
    public void fewerThanThreeCharactersHideTheList() {
        field.setText("loop");
        TestSupport.waitFor(() -> results.getAdapter() != null);
        // Two characters fall below the three-character minimum, so the list must turn GONE.
        field.setText("lo");
        TestSupport.waitFor(() -> results.getVisibility() == View.GONE);
    }

    @Test
    public void aFailureShowsAToast() {
        TestSupport.cutNetwork();
        field.setText("jazz");
        // The toast text is matched exactly, including its leading and trailing spaces.
        TestSupport.waitFor(() -> " Sorry, there was a network error! ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
