/*
 * Checks DBManager's store of recent choices. Rows are kept per type string, and a type holds at
 * most fifteen names, newest first. Saving an existing name moves it to the top, and deletion is
 * by name within one type. Each test gets a new DBManager on the Robolectric application.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    DBManager db;

    @Before
    public void setUp() {
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsFifteenChoicesOfATypeNewestFirst() {
        // Sixteen saves under type c overflow the cap of fifteen by one, so the oldest, Station 1,
        // is dropped and Station 16 leads. The single save under b shows that other types are
        // untouched.
        for (int i = 1; i <= 16; i++)
            db.SaveUserChoiceInDB(String.valueOf(i), "Station " + i, "c");
        db.SaveUserChoiceInDB("50", "Favourite", "b");

        ArrayList<String> recent = db.getAllUserChoiceActivity("c");
        assertEquals(15, recent.size());
        assertEquals("Station 16", recent.get(0));
        assertFalse(recent.contains("Station 1"));
        assertEquals(Arrays.asList("Favourite"), db.getAllUserChoiceActivity("b"));
    }

    @Test
    public void savingANameAgainMovesItToTheTop() {
        db.SaveUserChoiceInDB("1", "Loop FM", "c");
        db.SaveUserChoiceInDB("2", "Local Beat", "c");
        db.SaveUserChoiceInDB("1", "Loop FM", "c");

        // The second save of Loop FM leaves one row for that name, now ahead of Local Beat.
        assertEquals(Arrays.asList("Loop FM", "Local Beat"), db.getAllUserChoiceActivity("c"));

        // A full type loses no other row.
        for (int i = 1; i <= 13; i++)
            db.SaveUserChoiceInDB(String.valueOf(i + 2), "Station " + i, "c");
        // After 13 more saves the type is full, with Local Beat oldest. Saving Loop FM again
        // reorders the rows instead of evicting one: Loop FM moves to index 0 and Local Beat stays
        // at index 14.
        db.SaveUserChoiceInDB("1", "Loop FM", "c");
        ArrayList<String> recent = db.getAllUserChoiceActivity("c");
        assertEquals(15, recent.size());
        assertEquals("Loop FM", recent.get(0));
        assertEquals("Local Beat", recent.get(14));
    }

    @Test
    public void deletesByNameWithinItsType() {
        db.SaveUserChoiceInDB("1", "Loop FM", "b");
        db.SaveUserChoiceInDB("1", "Loop FM", "c");
        // Deleting under b leaves the same name under c in place.
        db.DeleteUserChoiceFromDB("Loop FM", "b");

        assertFalse(db.CheckExistanceDataInDB("Loop FM", "b"));
        assertEquals(Arrays.asList("Loop FM"), db.getAllUserChoiceActivity("c"));
    }
}
