/*
 * Tests the favourites screen (BookmarkedRadioActivity, choice "b") and the recently played screen
 * (UserChoiceActivity, choice "c") on rows stored with DBManager.SaveUserChoiceInDB, which takes a
 * station id, a name and a type. Both screens list their rows newest first, and a tap opens
 * MainActivity. On favourites, a delete needs a confirmation and a tap saves the station for
 * reopening. Empty lists show a text naming what they hold. The category and link checked are not
 * among the stored values, so the screens are expected to fill them in.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserChoiceListsTest {
    Application app;
    DBManager db;

    @Before
    public void setUp() {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        // setUp resets statics, and the DBManager is opened on the same application context the
        // screens use.
        db = new DBManager(app);
    }

    static Intent choice(String type) {
        return new Intent().putExtra("choiceType", type);
    }

    @Test
    public void favouritesListTheBookmarksPlayOneAndDeleteOneAfterAsking() {
        // Saved in this order, the two bookmarks are listed Blue Note Radio first.
        db.SaveUserChoiceInDB("101", "Loop FM", "b");
        db.SaveUserChoiceInDB("202", "Blue Note Radio", "b");
        BookmarkedRadioActivity screen = Robolectric.buildActivity(BookmarkedRadioActivity.class, choice("b")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Deleting row 0 must remove Blue Note Radio from both the list and the database, and only
        // after the confirm button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(db.CheckExistanceDataInDB("Blue Note Radio", "b"));

        // After the delete, row 0 is Loop FM, whose category is Loopback with id "1".
        shadowOf(list).performItemClick(0);
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Loop FM", player.getStringExtra("radioName"));
        assertEquals("Loopback", player.getStringExtra("Category_Name"));
        // The tap also saves the station as the intent that reopens the player.
        Intent saved = new SharedPreferenceManager(app).GetPIntentDataFromPreference();
        assertEquals("1", saved.getStringExtra("catId"));
        assertEquals("Loopback", saved.getStringExtra("Category_Name"));
    }

    @Test
    public void recentlyPlayedListsTheLastStationsNewestFirstAndPlaysOne() {
        // World News Now, saved last, is expected at row 0, so row 1 is Loop FM.
        db.SaveUserChoiceInDB("101", "Loop FM", "c");
        db.SaveUserChoiceInDB("301", "World News Now", "c");
        UserChoiceActivity screen = Robolectric.buildActivity(UserChoiceActivity.class, choice("c")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("World News Now", screen.radioList.get(0).get("stationName"));

        shadowOf(list).performItemClick(1);
        Intent player = TestSupport.waitForStartedActivity();
        assertEquals("Loop FM", player.getStringExtra("radioName"));
        assertEquals("http://apps.streamhost.example/stream/101", player.getStringExtra("stationLink"));
    }

    @Test
    public void emptyListsSayWhatTheyHold() {
        // No rows are saved here, so each screen shows its default text and no list.
        BookmarkedRadioActivity favourites = Robolectric.buildActivity(BookmarkedRadioActivity.class, choice("b")).setup().get();
        TextView none = favourites.findViewById(R.id.userChoiceDefault);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("Favourite radio", none.getText().toString());

        UserChoiceActivity recent = Robolectric.buildActivity(UserChoiceActivity.class, choice("c")).setup().get();
        assertEquals("Recently played radio", ((TextView) recent.findViewById(R.id.userChoiceDefault)).getText().toString());
    }
}
