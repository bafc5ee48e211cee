/*
 * Lets the user search radio stations by name and open one. Typing is debounced through a Handler,
 * and once the box holds at least three characters a SearchRadio task passes the text and the
 * service URL to XMLParser, parses the JSON reply into row maps and binds them to the list.
 * Tapping a row copies that station's fields into an Intent for MainActivity and into
 * SharedPreferenceManager's stored selection, and raises the shared ad click counter. The rows
 * live in the radioList field, which the click handler reads by position, so it must match the
 * adapter currently bound.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRadioList extends Activity {

	TextView userChoice;
	private EditText et;
	/**
	 * Overwritten with each parsed row's categoryId during a search; the click handler declares
	 * its own local cat and does not read this field.
	 */
	String cat = "";
	
	private ProgressBar pb;
	private ListView lv;
	private ArrayList<String> array_sort=new ArrayList<String>();
	/**
	 * Length of the edit text, taken when the debounced search fires; only the three-character
	 * check uses it.
	 */
	int textlength=0;
	/**
	 * Search endpoint handed to XMLParser together with the typed text.
	 */
	static final String URL = "http://apps.station-hub.example/androidWebService/e.php";
	/**
	 * Rows of the latest shown search, each map keyed stationName, link, img, rid, Category_Name
	 * and catId; null until the first search result is bound.
	 */
	ArrayList<HashMap<String, String>> radioList;
	radioLazyAdapter adapter;
	ListView list;
	ImageButton btnRadioMenu;

	/**
	 * Reset and refilled by each SearchRadio run on its background thread.
	 */
	JSONArray jsonArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchscreen);
		
		btnRadioMenu = (ImageButton) findViewById(R.id.imgBtnRadioMenu);
		
		lv = (ListView) findViewById(R.id.ListView01);
		Log.e("status", "lv");
		et = (EditText) findViewById(R.id.EditText01);
		Log.e("status", "et");
		
		 FirebaseWrapper.LogToFirebaseActivityView(this, "Search_Page");
		pb = (ProgressBar) findViewById(R.id.progressBar);
		
		FirebaseWrapper.LogActivitySession(this);
		// Must run after btnRadioMenu has been looked up above, since it attaches the popup
		// handler to that button.
		CreateMenu();
		Utils.AddActivity("SearchRadioList", this);
		
		
	
		// Search is triggered only after typing has paused for a moment
		et.addTextChangedListener(new TextWatcher() {
			private final int TRIGGER_SERACH = 1;
			private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
			// Latest text captured in afterTextChanged; the delayed search reads this value rather
			// than the text at the time the message was queued.
			private String searchTxt = "";
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == TRIGGER_SERACH) {
						Search();
					}
				}
				// Below three characters no request is made and both the progress bar and the list
				// are hidden; otherwise carriage returns and line feeds are stripped, so "rock\n"
				// is searched as "rock".
				private void Search() {
					textlength = et.getText().length();
					String rabioName = searchTxt;
					if(textlength >= 3){
						pb.setVisibility(View.VISIBLE);
							
						SearchRadio searchRadio = new SearchRadio();
						rabioName = rabioName.replaceAll("\\r", "");
						rabioName = rabioName.replaceAll("\\n", "");
						searchRadio.execute(rabioName);
						
					}
					else {
						pb.setVisibility(View.GONE);
						lv.setVisibility(View.GONE);
					}
				}
			};

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable txt) {
				searchTxt = txt.toString();
				// Removing any pending trigger restarts the one-second wait, so typing "jazz"
				// quickly fires a single search one second after the last key.
				handler.removeMessages(TRIGGER_SERACH);
				handler.sendEmptyMessageDelayed(TRIGGER_SERACH,
						SEARCH_TRIGGER_DELAY_IN_MS);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The position indexes radioList, which onPostExecute also binds to the adapter,
				// so rows on screen and entries here line up.
				HashMap<String, String> item = radioList.get(position);
				String link, rid, catId, cat, title;
				link = item.get("link");
				rid = item.get("rid");
				cat = item.get("Category_Name");
				catId = item.get("catId");
				title = item.get("stationName");
				
				Intent go = new Intent(getApplicationContext(),
						MainActivity.class);
				go.putExtra("stationLink", link); // put link into intent class
				go.putExtra("rid", rid);
				go.putExtra("catId", catId);
				go.putExtra("Category_Name", cat);
				
				go.putExtra("radioName", title); 

				// Stored so SharedPreferenceManager.GetPIntentDataFromPreference can rebuild this
				// same launch Intent later.
				SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());
				sfm.SaveSelectedRadioDataInSharedPreference(link, rid, catId, cat,title);

				startActivity(go);	
				overridePendingTransition(R.anim.anim_slide_out_left, 0);

				// Counts toward the threshold that SharedPreferenceManager.isBigAdsShow compares
				// against.
				SharedPreferenceManager.AppsClickIncrease(getApplicationContext());
			
			}
		});
		
	}
	/**
	 * Builds the popup on each button click; items come from Utils.MenuItems, and each item's id
	 * is its list index, which the click listener uses to look the label up again.
	 */
	private void CreateMenu() {
		View.OnClickListener handler = new View.OnClickListener() {
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(SearchRadioList.this, v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				// Whatever R.menu.popup inflated is discarded, so only the Utils items appear.
				popup.getMenu().clear();
				final ArrayList<String> menu = Utils.MenuItems();
				for (int i = 0; i < menu.size(); i++) {
					popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));
					MenuItem m = popup.getMenu().getItem(i);
					SpannableString s = new SpannableString(menu.get(i));
					// The span covers the whole label, from 0 to its length, so every title is
					// drawn white.
					s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
					m.setTitle(s);
				}

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						int selectedItemIndex = item.getItemId();
						String selectedMenu = menu.get(selectedItemIndex);
						// Labels matched by no branch do nothing but still report the click as
						// handled.
						if(selectedMenu.equals("Exit")) {
							Utils.AppExit(SearchRadioList.this);
						}  else if(selectedMenu.equals("Rate us")) {
							Utils.RateUs(SearchRadioList.this);
						} else if(selectedMenu.equals("Like us")) {
							Utils.LikeUs(SearchRadioList.this);
						} else if(selectedMenu.equals("Contact us")) {
							Utils.ContactUs(SearchRadioList.this);
						} else if(selectedMenu.equals("Submit")) {
							Utils.Submit(SearchRadioList.this);
						}
						return true;
					}
				});
				popup.show();
			}
		};

		btnRadioMenu.setOnClickListener(handler);
		btnRadioMenu.setClickable(true);
	}
	//	Back button clicks
         public void BackBtnClickHandeler(View btnBack){
        	
        	onBackPressed();
        	// Set right after onBackPressed so the slide animation replaces the default one for
        	// this transition.
        	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);	
		}
         
	public void GetRecordedList(View btnRecordedList) {
	  	 Intent recordedListView = new Intent(getApplicationContext(),RecordedListActivity.class);
	  	 startActivity(recordedListView);
	  	 overridePendingTransition(R.anim.anim_slide_out_up, 0);
	    }
	    
	    public void GetCategoryList(View btnCatList) {
	    	Intent categoryListView = new Intent(getApplicationContext(),CustomizedListView.class);
	    	// CLEAR_TOP reuses an existing category screen by removing activities above it, and
	    	// finish() below drops this search screen as well.
	    	categoryListView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(categoryListView);
	    	overridePendingTransition(R.anim.anim_slide_out_up, 0);
	    	finish();
	    }
	    
	    public void GetUserDeaultRadio(View imgBtnUserLocation) {
	    	LocalRadioFetcher radioFetcher = new LocalRadioFetcher(this);
	       	 radioFetcher.execute();
	    }
	    
	    
	    public void GetBookmarkList(View btnBookmarkList) {
	    	Intent bookmarkedRadioList = new Intent(getApplicationContext(), BookmarkedRadioActivity.class);

	    	// The "b" value is read by the opened activity; GetCurrentPlayingList passes "c" under
	    	// the same key to UserChoiceActivity.
	    	String ChoiceType = "b";

	    	bookmarkedRadioList.putExtra("choiceType", ChoiceType);
	    	startActivity(bookmarkedRadioList);
	    	overridePendingTransition(R.anim.anim_slide_out_up, 0);
	    }
	    
	    public void GetCurrentPlayingList(View btnLastPlayingList) {
	    	String ChoiceType = "c";

	    	Intent bookmarkedRadioList = new Intent(getApplicationContext(), UserChoiceActivity.class);
	    	bookmarkedRadioList.putExtra("choiceType", ChoiceType);
	    	startActivity(bookmarkedRadioList);
	    	overridePendingTransition(R.anim.anim_slide_out_up, 0);
	    }
	/**
	 * One search per instance; the single String argument is the cleaned search text, and the
	 * result is the row list to bind.
	 */
	public class SearchRadio extends AsyncTask<String, Void,  ArrayList<HashMap<String, String>> > {


		/**
		 * Set when anything in doInBackground throws, including a missing JSON key; onPostExecute
		 * then shows the network error toast instead of rows.
		 */
		Exception exception = null;
		// This search's rows. radioList itself is replaced only on the UI thread, in onPostExecute.
		ArrayList<HashMap<String, String>> found = radioList;
		@Override
		protected  ArrayList<HashMap<String, String>> doInBackground(String... searchText) {
			XMLParser parser = new XMLParser();
			try {

				Log.e("text", searchText[0]);				
				// Texts under two characters skip the request and return found unchanged, which is
				// the radioList held when this task was created.
				if (searchText[0].length() >=2) {	
					String jason = null;
					
					jason = parser.getRadioSearchResultInJasonFromUrl(URL, searchText[0]);
					// A reply of zero or one character counts as no data, so found keeps the
					// earlier list.
					if(jason.length() > 1) {
						jsonArray = null;
						final ArrayList<HashMap<String, String>> rows = found = new ArrayList<HashMap<String, String>>();

						
						JSONObject jObj = new JSONObject(jason);
						jsonArray = jObj.getJSONArray("radioData");

						int l = jsonArray.length();
						Log.e("Array Length", "Length" + l);
						// Every entry must carry all six keys, because getString throws on a
						// missing one, which ends the loop and sets exception.
						for (int i = 0; i < l; i++) {
							JSONObject rdr = jsonArray.getJSONObject(i);

							String name = rdr.getString("radioName");
							String link = rdr.getString("url");
							String img = rdr.getString("img");
							String rid = rdr.getString("radioId");
							String catname = rdr.getString("name");
							cat = rdr.getString("categoryId");

							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("stationName", name);
							map.put("link", link);
							map.put("img", img);
							map.put("rid", rid);
							map.put("Category_Name", catname);
							map.put("catId", cat);

							// Each row is appended on the UI thread through runOnUiThread rather
							// than from this background thread.
							SearchRadioList.this.runOnUiThread(new Runnable() {
								public void run() {
									rows.add(map);
									if (adapter != null)
										adapter.notifyDataSetChanged();
								}
							});
						}
					}


				}

			} catch (Exception e) {
				exception = e;

				Log.e("error in jason", e.toString());
			}

			// The list is returned even after an exception. onPostExecute checks the exception
			// before the result.
			return found;
		}

		@Override
		protected void onPostExecute( ArrayList<HashMap<String, String>>  result) {
			super.onPostExecute(result);

			// Hidden in every outcome, whether rows, an error or nothing was found.
			pb.setVisibility(View.GONE);

			if (exception != null) {
				Toast toast = Toast.makeText(getApplicationContext(), " Sorry, there was a network error! ", Toast.LENGTH_LONG);
				// Colours the toast's message text white before it is shown.
				TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
				v.setTextColor(Color.WHITE);
				toast.show();

			} else {
				if (result != null) {

					
					// A new adapter is bound to this search's rows, which become radioList. A null
					// result only happens when no search has filled radioList yet.
					radioList = result;
					adapter=new radioLazyAdapter(SearchRadioList.this, radioList);
					// Binding a fresh adapter replaces the previous search's rows in the list
					// view.
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					lv.setVisibility(View.VISIBLE);


				}
				else {
					lv.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Radio not  found!!",
							Toast.LENGTH_LONG).show();

				}
			}

		}

	}
	
	
}
