/*
 * Static helpers that send analytics events through the FirebaseAnalytics instance for the given
 * context. Each call fetches that instance, builds a Bundle of parameters and logs one event.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseWrapper {
    /**
     * Logs a select_content event with item id fixed at 100, item name "key: value" and content
     * type value. For example, key "play" with value "Jazz" gives item name "play: Jazz". Every
     * call also re-applies the collection switch, both session settings, a fixed user id and a
     * user property.
     */
    public static void LogToFirebase(Context context, String key, String value) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 100);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, key + ": " + value);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(20000);
        mFirebaseAnalytics.setSessionTimeoutDuration(500);
        mFirebaseAnalytics.setUserId("LiveOnlineRadio");
        mFirebaseAnalytics.setUserProperty("Radio", "Radio Apps data...");
    }
    /**
     * The event name is the view name in lower case, and its single parameter uses the view name
     * as both key and value.
     */
    public static void LogToFirebaseActivityView(Context context, String ViewName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString ( ViewName , ViewName);
        mFirebaseAnalytics.logEvent ( ViewName.toLowerCase() , params );
    }
    /**
     * Logs an activity_session event naming the screen, e.g. "CustomizedListView".
     */
    public static void LogActivitySession(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, context.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent("activity_session", params);
    }
}
