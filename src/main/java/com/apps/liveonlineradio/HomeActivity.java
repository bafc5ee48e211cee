/*
 * Shows a start-up screen, checks a fixed set of runtime permissions and, once all are granted,
 * fetches remote settings chosen by the user's country before opening the next screen. Control
 * runs onCreate → checkPermissions → onRequestPermissionsResult → initApp → LoadAppsSettings →
 * AppsSettings on a background thread. That task looks up the country, posts it to the settings
 * service, and copies the first "radioSettings" entry into the shared settings map. Its
 * onPostExecute saves that map and opens either the full station list or one category's screen,
 * then finishes this activity. Any denied permission ends the activity instead.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	static final String APPS_SETTINGS_URL = "http://apps.stream-directory.example/androidWebService/setting_v_3_2.php";
	JSONArray jsonArray;
	private Thread splashTread;
	protected int _splashTime = 3000;
	/**
	 * Filled by AppsSettings.doInBackground and read back in onPostExecute; the task returns this
	 * same map, so both see one object.
	 */
	HashMap<String, String> settings = new HashMap<String, String>();
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
	private static final String[] REQUIRED_SDK_PERMISSIONS = new String[] {
			android.Manifest.permission.RECORD_AUDIO,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.WAKE_LOCK,
			android.Manifest.permission.ACCESS_NETWORK_STATE,
			android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
			android.Manifest.permission.INTERNET,
			android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
			android.Manifest.permission.READ_EXTERNAL_STORAGE};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.starupscreen);
		
		// Starts the whole chain; settings are fetched only after every listed permission is
		// granted.
		checkPermissions();

	}
	
	private void createNotificationChannel() {
		}
	protected void checkPermissions() {
	    final List<String> missingPermissions = new ArrayList<String>();
	    // check all required dynamic permissions
	    for (final String permission : REQUIRED_SDK_PERMISSIONS) {
	        final int result = ContextCompat.checkSelfPermission(this, permission);
	        if (result != PackageManager.PERMISSION_GRANTED) {
	            missingPermissions.add(permission);
	        }
	    }
	    if (!missingPermissions.isEmpty()) {
	        // request all missing permissions
	        final String[] permissions = missingPermissions
	                .toArray(new String[missingPermissions.size()]);
	        // The system answers later through onRequestPermissionsResult, which continues the
	        // start-up.
	        ActivityCompat.requestPermissions(this, permissions,
	                REQUEST_CODE_ASK_PERMISSIONS);
	    } else {
	        // When nothing is missing, a result array marking every permission granted is built,
	        // so start-up follows the same path as after a real dialog.
	        final int[] grantResults = new int[REQUIRED_SDK_PERMISSIONS.length];
	        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
	        onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS,
	                REQUIRED_SDK_PERMISSIONS, grantResults);
	    }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    // Only this activity's own request code moves start-up on; other codes are ignored.
	    switch (requestCode) {
	    case REQUEST_CODE_ASK_PERMISSIONS:
	        // Scans from the last entry, so if two are denied, the one later in the array is named
	        // in the message.
	        for (int index = permissions.length - 1; index >= 0; --index) {
	            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
	                // exit the app if one permission is not granted
	                Toast.makeText(this, "Required permission '" + permissions[index]
	                        + "' not granted, exiting", Toast.LENGTH_LONG).show();
	                finish();
	                return;
	            }
	        }
	        // all permissions were granted
	        initApp();
	        break;
	    }
	}
	private void initApp() {
		
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		// Overwrites the "url" key in "myPrefs", which MultiPlayerService.getUrl reads as its
		// stream address; commit writes it before returning.
		prefsEditor.putString("url", "change");
		prefsEditor.commit();
		LoadAppsSettings();
		FirebaseWrapper.LogToFirebaseActivityView(HomeActivity.this,"Home_page");
	 }



	private void LoadAppsSettings() {
		// A new task is made on each call because an AsyncTask can be executed once.
		AppsSettings settingsLiveOnLineRadio = new AppsSettings();
		settingsLiveOnLineRadio.execute();
	}

	public class AppsSettings extends AsyncTask<Void, Void, HashMap<String, String>> {
		private Exception exception;

		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			// Creating XML Parser object
			XMLParser parser = new XMLParser();
			try {
				// Any failure from here on, including a missing JSON key, lands in the catch and
				// sends the user to the full list.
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
				jason = parser.getJsonResponseForList(APPS_SETTINGS_URL,
						values, "country");

				jsonArray = null;
				JSONObject jObj = new JSONObject(jason);
				// A reply without a "radioSettings" array throws here and counts as a failed
				// fetch.
				jsonArray = jObj.getJSONArray("radioSettings");

				int l = jsonArray.length();
				// Only the first settings entry is used.
				if (l > 0) {
					JSONObject rdr = jsonArray.getJSONObject(0);

					settings.put("AdsShow", rdr.getString("AdsShow"));
					settings.put("NumberOfClick",
							rdr.getString("NumberOfClick"));
					settings.put("DBVersion", rdr.getString("DBVersion"));
					settings.put("CatId", rdr.getString("CatId"));
					settings.put("CatName", rdr.getString("CatName"));
				}
			} catch (Exception e) {
				// Assign the exception if an error occurs
				this.exception = e;
				// onPostExecute tests the exception field, not this null result, to pick the
				// failure path.
				return null;
			}
			return settings;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> results) {
			// On failure, nothing is saved and the full station list opens.
			if (exception != null) {
				Intent i = new Intent();
				i.setClass(getApplication(), CustomizedListView.class);
				startActivity(i);
				overridePendingTransition(R.anim.anim_slide_out_left, 0);
				finish();
			} else {
				SharedPreferenceManager localPreferenceManager = new SharedPreferenceManager(
						getApplication());

				// Saves the map even when the settings array was empty, in which case it is empty
				// too.
				localPreferenceManager.SaveRadioAppsSettins(settings);

				localPreferenceManager.radioStationAdsShowByCount(true);

				// An empty settings array or a CatId that is not a number counts as no category.
				int categoryId = -1;
				try {
					// A CatId of "12" gives 12 and opens that category; a missing CatId (null) or
					// "abc" throws NumberFormatException and leaves -1.
					categoryId = Integer.parseInt(settings.get("CatId"));
				} catch (NumberFormatException e) {
				}
				String catName = settings.get("CatName");

				if (categoryId == -1) {
					// No category set.
					Intent i = new Intent();
					i.setClass(getApplication(), CustomizedListView.class);
					startActivity(i);
					overridePendingTransition(R.anim.anim_slide_out_left, 0);

				} else {
					// Go to the category from the settings.
					Intent go = new Intent(getApplicationContext(),
							LocalRadioActivity.class);
					// The id goes out as a string, so "12" reaches LocalRadioActivity as
					// "SearchValue".
					go.putExtra("SearchValue", String.valueOf(categoryId));
					go.putExtra("categoryName", catName);
					startActivity(go);
					overridePendingTransition(R.anim.anim_slide_out_left, 0);
				}

				// Finishing removes the start-up screen, so Back does not return to it.
				finish();
			}
		}
	}


}
