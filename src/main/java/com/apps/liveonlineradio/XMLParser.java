/*
 * Despite the class name, sends HTTP requests through AppsHttpClient and returns each response
 * body as a string without parsing it. GET is used for a plain URL and for the settings URL; the
 * other methods build a map of fields and post it. Failures are passed on to the caller unchanged.
 */
package com.apps.liveonlineradio;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLParser {




	public XMLParser(){

	}

	public String getJasonFromUrl(String url) throws Exception{


		try {
			return  AppsHttpClient.doGETRequest(url);


		} catch (Exception e) {

			// Logged before rethrowing; the other methods rethrow without logging.
			Log.e("eror", e.toString());

			throw e;
		}


	}


	public String getJasonFromUrl(String url, String id) throws Exception{
		
		
		try {


			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id",id);

			
			return  AppsHttpClient.doPostRequest(map, url);


		} catch (Exception e) {

			throw e;
		}
		
		
	}



	public String getJasonFromUrl(String url, String id, int index) throws Exception{


		try {


			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id",id);
			// The index is sent as its decimal text, so 3 becomes "3".
			map.put("index",index+"");


			return  AppsHttpClient.doPostRequest(map, url);


		} catch (Exception e) {

			throw e;
		}


	}
	
	
	public String getUserChoiceInJasonFromUrl(String url, ArrayList<String> userChoice ) throws Exception{
String jString;
		try {

			StringBuilder tmpIds = new StringBuilder();

			// Joins the ids with commas and drops the trailing one: ["4","7"] gives "4,7", and an
			// empty list gives an empty string.
			for (String id : userChoice)
				tmpIds.append(id+",");
			String ids = tmpIds.toString();
			if (ids != null && ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }


			HashMap<String, String> map = new HashMap<String, String>();

			
			
			map.put("idList", ids);

			Log.e("request ", ids);
			jString=  AppsHttpClient.doPostRequest(map, url);

		} catch (Exception e) {

			throw e;
		}

		Log.e("jason error", jString.toString());

        return jString;


	}



	public String getJsonResponseForList(String url, ArrayList<String> values, String key) throws Exception{


		try {

			StringBuilder tmpIds = new StringBuilder();

			for (String id : values)
				tmpIds.append(id+",");
			String ids = tmpIds.toString();
			if (ids != null && ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}


			HashMap<String, String> map = new HashMap<String, String>();
			// Uses the same comma joining as getUserChoiceInJasonFromUrl, but under a field name
			// the caller chooses.
			map.put(key,ids);


			return  AppsHttpClient.doPostRequest(map, url);


		} catch (Exception e) {

			throw e;
		}


	}





	public String getRadioSearchResultInJasonFromUrl(String url, String userChoice ) throws Exception{

		String jasonString="";

		try {



			HashMap<String, String> map = new HashMap<String, String>();
			map.put("radioName",userChoice);
			String result =  AppsHttpClient.doPostRequest(map,url);


			// A non-empty response is returned as is and an empty one as the empty string. A null
			// response throws here and is rethrown.
			if(result.toString().length()>0)
				jasonString = result;
			return jasonString;

		} catch (Exception e) {

			throw e;

		}



	}

	public String getAppsSettings(String appsSettingsUrl) throws Exception{


		
		try {
			return  AppsHttpClient.doGETRequest(appsSettingsUrl);

			
		} catch (Exception e) {

			throw e;

		
		}
		
		

	}

	
}
