// Stand-in for Firebase Analytics (a Google service): it sends nothing and logs each call under
// the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // A null params bundle throws NullPointerException here, unlike Firebase, which accepts
        // null; the event is only logged and never sent.
        StringBuilder text = new StringBuilder(name);
        for (String key : params.keySet())
            text.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, text.toString());
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "collection " + enabled);
    }

    public void setMinimumSessionDuration(long milliseconds) {
        Log.i(TAG, "minimum session " + milliseconds);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i(TAG, "session timeout " + milliseconds);
    }

    public void setUserId(String id) {
        Log.i(TAG, "user " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
