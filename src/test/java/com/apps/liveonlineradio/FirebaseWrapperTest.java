/*
 * Checks that opening SearchRadioList logs two analytics events, a page view and a session entry
 * naming the activity. It reads the messages Robolectric captured under the FirebaseAnalytics log
 * tag.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseWrapperTest {

    @Test
    public void eachScreenLogsItsViewAndItsSession() {
        TestSupport.resetApp();
        Robolectric.buildActivity(SearchRadioList.class).setup();

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            events.add(item.msg);
        // The event list is passed as the failure message, so a mismatch prints every logged
        // entry.
        assertTrue(events.toString(), events.contains("search_page Search_Page=Search_Page"));
        assertTrue(events.toString(), events.contains("activity_session item_name=SearchRadioList"));
    }
}
