/*
 * Wraps three SharedPreferences files. SelectedRadioInfo holds the last picked station,
 * AppsSettings holds ad and database settings stored as strings, and AppsAdsCounter holds an int
 * click counter. Station clicks raise the counter through AppsClickIncrease, and isBigAdsShow
 * compares it with NumberOfClick, resetting it to zero once the threshold is reached. Every write
 * goes through commit, which saves synchronously.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPreferenceManager {
	private Context context;
	
	public SharedPreferenceManager(Context context) {
		this.context = context;
	}
	
	// Selected radio sharedPreference
public void SaveSelectedRadioDataInSharedPreference(String radioStationLink,String radioId,String categoryId,String categoryName,String radioName){
		
		// Keys match the Intent extras used by the list screens, so the saved selection can be
		// turned straight back into a launch Intent.
		SharedPreferences myPrefs = context.getSharedPreferences("SelectedRadioInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("stationLink",radioStationLink);
		prefsEditor.putString("rid",radioId);
		prefsEditor.putString("catId",categoryId);
		prefsEditor.putString("Category_Name",categoryName);
		prefsEditor.putString("radioName",radioName);
		prefsEditor.commit();
	}
	
	/**
	 * Missing values come back as empty strings, so before any station is saved the Intent carries
	 * five empty extras.
	 */
	public Intent GetPIntentDataFromPreference(){
		SharedPreferences Prefs = context.getSharedPreferences("SelectedRadioInfo",Context.MODE_PRIVATE);
		Intent intent = new Intent(context,MainActivity.class);
		
		intent.putExtra("stationLink", Prefs.getString("stationLink", ""));
		intent.putExtra("rid", Prefs.getString("rid", ""));
		intent.putExtra("catId", Prefs.getString("catId", ""));
		intent.putExtra("Category_Name", Prefs.getString("Category_Name", ""));
		intent.putExtra("radioName", Prefs.getString("radioName", ""));

		 return intent;
	}
	
	// Ads Settings 
	public void SaveRadioAppsSettins(HashMap<String, String> settings){
		// A key absent from settings gives putString a null, which removes that stored value, so
		// later reads fall back to their defaults.
		SharedPreferences settingsPreference = context.getSharedPreferences("AppsSettings",Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settingsPreference.edit();
		prefsEditor.putString("AdsShow",settings.get("AdsShow"));
		prefsEditor.putString("NumberOfClick",settings.get("NumberOfClick"));
		prefsEditor.putString("DBVersion",settings.get("DBVersion"));
		prefsEditor.putString("UserCountry",settings.get("UserCountry"));
		prefsEditor.commit();
	}
	
	// implement by number for big Ads
	public void radioStationAdsShowByCount(boolean initAdsCount) {
		// true resets the counter to 0; false adds one, starting from 1 when the key is absent, so
		// the first increment stores 2.
		if(initAdsCount) {
			SharedPreferences settingsPreference = context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = settingsPreference.edit();
			prefsEditor.putInt("count",0);
			prefsEditor.commit();
		} else {
			SharedPreferences settingsPreference = context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = settingsPreference.edit();
			int currentCount = context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE).getInt("count",1);
			currentCount = currentCount + 1;
			prefsEditor.putInt("count",currentCount);
			prefsEditor.commit();
		}
		
	}
	
	/**
	 * Same increment as the false branch of radioStationAdsShowByCount, callable without an
	 * instance.
	 */
	public static void AppsClickIncrease(Context ctx) {
		SharedPreferences settingsPreference = ctx.getSharedPreferences("AppsAdsCounter", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settingsPreference.edit();
		int currentCount = ctx.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE).getInt("count",1);
		currentCount = currentCount + 1;
		prefsEditor.putInt("count",currentCount);
		prefsEditor.commit();
	}
	
	public boolean isBigAdsShow(){
		int count = context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE).getInt("count",1);
		// With NumberOfClick "3", counts 1 and 2 return false; at 3 the counter is reset to 0 and
		// true is returned, so three more station clicks are needed.
		if(count >= AppsAdsNumOfClick()) {
			radioStationAdsShowByCount(true);
			return true;
		} else {
			return false;
		}
	}
	//check ads shown or not
		public boolean IsAppsAdsActive(){
			String value =ApsSettingsSharedPreferences().getString("AdsShow","1");
			return value.equals("1");
		}
		
		private SharedPreferences ApsSettingsSharedPreferences(){
			
		      return context.getSharedPreferences("AppsSettings",Context.MODE_PRIVATE);
			}
		
		public int AppsAdsNumOfClick(){
		    
			String value = ApsSettingsSharedPreferences().getString("NumberOfClick","1");
			// Integer.parseInt throws NumberFormatException if the stored value is not a plain
			// integer; the default 1 makes any count of 1 or more reach the threshold.
			return Integer.parseInt(value);
		}
		
		public int AppsDBVersion(){
		    
			// Defaults to 0 when no settings have been saved yet.
			String value = ApsSettingsSharedPreferences().getString("DBVersion","0");
			return Integer.parseInt(value);
		}
}
