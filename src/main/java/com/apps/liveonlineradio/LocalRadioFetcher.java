package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the country, country code and if additional settings exists for the
 * Live Online Radio apps.
 * 
 */
public class LocalRadioFetcher extends AsyncTask<Void, Void, HashMap<String, String>> {
    /**
     * When true, a failed fetch leaves the user on the current screen instead of redirecting to
     * the full list.
     */
    private boolean stopRedirectOnFailed;
    /**
     * Must be an Activity, because onPostExecute casts it to call overridePendingTransition and
     * finish.
     */
    private Context ctx;
    private Exception exception;

    JSONArray jsonArray;
    HashMap<String, String> settings = new HashMap<String, String>();
    static final String APPS_SETTINGS_URL = "http://apps.stream-directory.example/androidWebService/setting_v_3_2.php";

    /**
     * Redirects on failure.
     */
    public LocalRadioFetcher(Context ctx) {
        this.ctx = ctx;
        stopRedirectOnFailed = false;
    }

    public LocalRadioFetcher(Context ctx, boolean willStoped) {
        this.ctx = ctx;
        stopRedirectOnFailed = willStoped;
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... params) {
        // Creating XML Parser object
        XMLParser parser = new XMLParser();
        try {
            String userIpRequest = parser
                    .getJasonFromUrl("https://apps.stream-directory.example/ipToCountryCode/geoIPApi.php");
            // Create a JSON object from the request response
            JSONObject ipRequestJSON = new JSONObject(userIpRequest);

            String userCountry = "";
            String userCountryCode = "";

            // Retrieve the country name and country code from the JSON
            if (ipRequestJSON != null) {
                userCountry = ipRequestJSON.getString("name");
                userCountryCode = ipRequestJSON.getString("code");
            }

            String jason = null;
            // arraylist to post to the webservice
            ArrayList<String> values = new ArrayList<String>();
            values.add(userCountry);
            values.add(userCountryCode);
            jason = parser.getJsonResponseForList(APPS_SETTINGS_URL, values, "country");

            // Cleared first so a failed parse leaves no array from an earlier run.
            jsonArray = null;
            JSONObject jObj = new JSONObject(jason);
            jsonArray = jObj.getJSONArray("radioSettings");

            int l = jsonArray.length();
            // Only the first settings entry is used.
            if (l > 0) {
                JSONObject rdr = jsonArray.getJSONObject(0);

                settings.put("AdsShow", rdr.getString("AdsShow"));
                settings.put("NumberOfClick", rdr.getString("NumberOfClick"));
                settings.put("DBVersion", rdr.getString("DBVersion"));
                settings.put("CatId", rdr.getString("CatId"));
                settings.put("CatName", rdr.getString("CatName"));
            }

        } catch (Exception e) {
            // Assign the exception if an error occurs
            this.exception = e;
            return null;
        }
        return settings;
    }

    /**
     * Opens the screen matching the fetched settings, or the full list if fetching failed.
     */
    @Override
    protected void onPostExecute(HashMap<String, String> results) {
        // exception is set only in the catch block, where results is null.
        if (exception != null) {
            if (stopRedirectOnFailed == false) {
                Intent i = new Intent();
                i.setClass(ctx, CustomizedListView.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(i);
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_out_left, 0);
                ((Activity)ctx).finish();
            }
        } else {
            // results is this task's own settings map, filled from the first "radioSettings"
            // entry.
            // An empty settings array or a CatId that is not a number counts as no category.
            int categoryId = -1;
            try {
                categoryId = Integer.parseInt(results.get("CatId"));
            } catch (NumberFormatException e) {
            }
            String catName = results.get("CatName");

            // A CatId of -1 means no category. Only this branch finishes the calling activity; the
            // category branch leaves it on the back stack.
            if (categoryId == -1) {
                // No category set.
                Intent i = new Intent();
                i.setClass(ctx, CustomizedListView.class);
                ctx.startActivity(i);
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_out_left, 0);

                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ((Activity)ctx).finish();
            } else {
                // Go to the category from the settings.
                Intent go = new Intent(ctx, LocalRadioActivity.class);
                go.putExtra("SearchValue", String.valueOf(categoryId));
                go.putExtra("categoryName", catName);
                ctx.startActivity(go);
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_out_left, 0);
            }
        }
    }
}
