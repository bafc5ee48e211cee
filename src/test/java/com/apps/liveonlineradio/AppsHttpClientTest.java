/*
 * Runs AppsHttpClient against web service addresses under Robolectric. One test checks that a
 * POSTed form gets the expected JSON body back. The other checks that a non-2xx status comes out
 * as an IOException with its message.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsHttpClientTest {

    @Test
    public void postsTheFieldsFormEncoded() throws Exception {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("radioName", "Note R");
        // The form sends radioName "Note R", and the test expects the reply to start with a
        // radioData entry named "Blue Note Radio".
        String body = AppsHttpClient.doPostRequest(form, "http://apps.station-hub.example/androidWebService/e.php");
        assertTrue(body, body.startsWith("{\"radioData\":[{\"radioName\":\"Blue Note Radio\""));
    }

    @Test
    public void aStatusOtherThanSuccessThrows() throws Exception {
        try {
            AppsHttpClient.doGETRequest("http://radio-service.example/androidWebService/settings.php");
            // AssertionError is not an IOException, so it escapes the catch below and fails the
            // test when nothing was thrown.
            throw new AssertionError("no exception");
        } catch (IOException e) {
            // The exact message shows the format ReadResponse builds: status, then the URL.
            assertEquals("HTTP 404 from http://radio-service.example/androidWebService/settings.php", e.getMessage());
        }
    }
}
