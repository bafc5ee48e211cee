/*
 * Builds a shareable page link for a station and offers it through the system share chooser. In
 * the background the station and category names go to a share-link service through XMLParser, and
 * url and linkCategory are read from the first radioSettings entry. On the UI thread these are
 * joined into a page address and sent as plain text via an ACTION_SEND chooser. Failures or
 * answers without a link show an error through ErrorViewer instead.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class  ShareLinkFetcher extends AsyncTask<Void, Void, String> {

     private String radioName;
     private String categoryName;
     private Context ctx;
     private  Exception exception;
    private  String shareLink;
    private  String shareCategory;

    public ShareLinkFetcher(Context ctx, String radioName, String categoryName){
        this.ctx = ctx;
        this.radioName = radioName;
        this.categoryName = categoryName;
    }
    @Override
    protected String doInBackground(Void... params) {


        XMLParser parser = new XMLParser();
        try {

        	String shareLinkApi = "http://apps.station-hub.example/androidWebService/sharelink.php";
        	ArrayList<String> values = new ArrayList<String>();
        	values.add(radioName);
        	values.add(categoryName);
            // The values go in order station name, then category name, with "share" as the third
            // argument.
            String jason = parser.getJsonResponseForList(shareLinkApi,values,"share");

            JSONObject jObj = new JSONObject(jason);
            JSONArray jsonArray = jObj.getJSONArray("radioSettings");

            int l = jsonArray.length();
            Log.e("Array Length", "Length" + l);
            
            // Only the first entry is used
            if (l > 0) {
                JSONObject rdr = jsonArray.getJSONObject(0);
                shareLink = rdr.getString("url");
                shareCategory = rdr.getString("linkCategory");
            }
        } catch (Exception e) {
            // On any failure the exception is kept, and onPostExecute shows an error instead of the
            // chooser.
            exception = e;
        }


        // Stays null when the array is empty or parsing failed; onPostExecute treats that as
        // nothing to share.
        return shareLink;
    }

    @Override
    protected void onPostExecute(String result) {
        // A failure, or an answer with no link, shares nothing.
        if (exception != null || shareLink == null) {
            ErrorViewer.ShowError(ctx, "Sorry, this station could not be shared!");
            return;
        }

        // The address is the site root, the category, a slash, the link and ".htm"; for category
        // pop and link abc it ends in /pop/abc.htm.
        String categoryUrl = "http://www.station-hub.example/" + shareCategory + "/";
        String shareUrl = categoryUrl +shareLink+".htm";
        // Create the text message with a string
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Now i am listening " + shareUrl);

        // The chooser lets the user pick the app, titled "Share via", and is started from the
        // constructor's context.
        Intent intent = Intent.createChooser(sendIntent, "Share via");
        ctx.startActivity(intent);
        super.onPostExecute(result);
    }
}
