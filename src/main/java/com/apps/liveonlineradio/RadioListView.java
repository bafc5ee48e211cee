/*
 * Shows a scrollable list of radio stations for the search value and category name passed in the
 * launching intent, and opens the player for the station the user taps. LoadRadio shows a spinner
 * and runs FetchRadio, which downloads one JSON page in the background and turns each row into a
 * map with the keys stationName, link, img, rid, categoryId and categoryName. On the UI thread the
 * task then fills radioList and attaches the adapter, wrapped in an AdMob wrapper when ads are
 * active. Reaching the end of the list runs LoadMoreRadio, which appends the next chunk using the
 * shared current_page offset and totalRecord count. Broadcast receivers, registered in onResume
 * and unregistered in onPause, keep the now-playing bar in step with the player service.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.clockbyte.admobadapter.AdmobAdapterCalculator;
import com.clockbyte.admobadapter.AdmobAdapterWrapper;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioListView extends Activity {
	// all static variables
	static final String URL = "http://apps.stations-api.example/androidWebService/b.php";
	/**
	 * Endpoint LoadMoreRadio queries with the search value plus the current_page offset.
	 */
	static final String URL_CHUNK_RADIO = "http://apps.stations-api.example/androidWebService/GetRadioChunk.php";
	static final String RELATED_RADIO_URL = "http://apps.stations-api.example/androidWebService/relatedRadio.php";
	private GestureDetectorCompat gDetect;
	/**
	 * Static, so it is shared by every instance and overwritten on each onCreate; it is copied
	 * into every station map and into the intent that opens the player.
	 */
	static String Category_Name = "";
	/**
	 * Search value from the launching intent, sent to both endpoints.
	 */
	String cat = "";
	ListView list;
	radioLazyAdapter adapter;
	private Button btnLoadMore;
	/**
	 * The same list object is handed to radioLazyAdapter, so appending to it and calling
	 * notifyDataSetChanged refreshes the screen without a new adapter.
	 */
	ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();
	private ProgressDialog pd;
	TextView txtRadioPlayerName;
	ImageButton btnBack, btnSearch, btnCatList, btnFav, btnRecent,
			btnRadioStart, btnRadioStop, btnRadioMenu;
	ImageView currentRadioPlayerImage;
	private Button btnReload;
	/**
	 * Offset for chunk requests, raised by 15 before each one: the first load-more sends 15, the
	 * second 30.
	 */
	int current_page = 0;
	/**
	 * Total station count reported by the server; the scroll listener stops loading more once
	 * radioList.size() equals it.
	 */
	int totalRecord = 0;
	JSONArray jsonArray;
	SharedPreferenceManager manager;
	LinearLayout radioPlayerContainer;
	/**
	 * Set only when ads are active; used to turn list positions back into radioList indexes and
	 * destroyed in onDestroy.
	 */
	AdmobAdapterWrapper adapterWrapper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must run before setContentView, because Android rejects window features requested after
		 // the content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		Intent intent = getIntent();
		btnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		btnSearch = (ImageButton) findViewById(R.id.imgBtnSearch);
		btnCatList = (ImageButton) findViewById(R.id.imgBtnCatList);
		btnFav = (ImageButton) findViewById(R.id.imgBtnBookmarkList);
		btnRecent = (ImageButton) findViewById(R.id.imgBtnLastPlayingList);		
		btnReload = (Button) findViewById(R.id.imgBtnReload);
		txtRadioPlayerName = (TextView) findViewById(R.id.txtPlayingRadioName);
		btnRadioStart = (ImageButton) findViewById(R.id.imgBtnRadioStart);
		btnRadioStop = (ImageButton) findViewById(R.id.imgBtnRadioStop);
		radioPlayerContainer = (LinearLayout) findViewById(R.id.radioStation);
		currentRadioPlayerImage = (ImageView) findViewById(R.id.radioStationImage);
		btnRadioMenu = (ImageButton) findViewById(R.id.imgBtnRadioMenu);
		list = (ListView) findViewById(R.id.list);
		// Built in code rather than found in the layout; its click runs LoadMoreRadio.
		btnLoadMore = new Button(RadioListView.this);
		btnLoadMore.setText("Load More");		
		gDetect = new GestureDetectorCompat(this, new GestureListener());
		btnBack.setVisibility(View.VISIBLE);

		btnCatList.setVisibility(View.VISIBLE);
		btnFav.setVisibility(View.VISIBLE);
		btnRecent.setVisibility(View.VISIBLE);
		// Both values are read before LoadRadio, because FetchRadio uses them on its background
		// thread.
		cat = intent.getStringExtra("SearchValue");
		Category_Name = intent.getStringExtra("categoryName");
		manager = new SharedPreferenceManager(
				getApplicationContext());
		FirebaseWrapper.LogActivitySession(this);
		if (manager.IsAppsAdsActive()) {
			MobileAds.initialize(getApplicationContext(),
					getString(R.string.ad_test_id));

		}
		// Runs after manager is set, because FetchRadio.onPostExecute calls
		// manager.IsAppsAdsActive.
		LoadRadio();
		Utils.AddActivity("RadioListView", this);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getApplication(), CustomizedListView.class);
				// CLEAR_TOP finishes any activities above an existing CustomizedListView instead
				// of stacking a new copy, and finish() then removes this screen as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();

			}

		});
		btnLoadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new LoadMoreRadio().execute();

			}
		});
		list.setOnScrollListener(new OnScrollFinishListener() {

			@Override
			protected void onScrollFinished() {

				// Loads more whenever the count differs from the total: with totalRecord 40 and 30
				// rows loaded, another chunk is requested.
				if (radioList.size() != totalRecord) {
					new LoadMoreRadio().execute();
				}

			}
		});
		btnRadioStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				// Starts the player service first, then swaps the start and stop buttons and
				// updates the notification to match.
				startService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.GONE);
				btnRadioStop.setVisibility(View.VISIBLE);
				AppNotification.getInstance().UpdateNotificationForPlayClick(RadioListView.this);
			}
		});
		btnRadioStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				stopService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);
				AppNotification.getInstance().UpdateNotificationForPauseClick(RadioListView.this);
			}
		});
		radioPlayerContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferenceManager sfm = new SharedPreferenceManager(
						getApplicationContext());
				// Reopens the player from an intent rebuilt out of preferences rather than from
				// any state held in this activity.
				Intent intent = sfm.GetPIntentDataFromPreference();
				startActivity(intent);

			}
		});
		FirebaseWrapper.LogToFirebaseActivityView(this, "Radio_Page");
		CreateMenu();
		AdsManager.InitMobileAds(this);
	}

	private void CreateMenu() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(RadioListView.this, v);
				popup.getMenuInflater().inflate(R.menu.popup,
						popup.getMenu());
				// The inflated menu is cleared and rebuilt so each item's id equals its index in
				// menu, which lets onMenuItemClick map an id back to its label.
				popup.getMenu().clear();

				final ArrayList<String> menu = Utils.MenuItems();

				for (int i = 0; i < menu.size(); i++) {
					popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));
					MenuItem m = popup.getMenu().getItem(i);

					// A white foreground span is applied to each title so the popup text is drawn
					// in white.
					SpannableString s = new SpannableString(menu.get(i));
					s.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
							s.length(), 0);

					m.setTitle(s);
				}

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {

						int selectedItemIndex = item.getItemId();

						// Dispatch is by label text; a label with no match does nothing, but the
						// click is still consumed by returning true.
						String selectedMenu = menu.get(selectedItemIndex);
						if (selectedMenu.equals("Exit"))
							Utils.AppExit(RadioListView.this);
						else if (selectedMenu.equals("Rate us"))
							Utils.RateUs(RadioListView.this);

						else if (selectedMenu.equals("Like us"))
							Utils.LikeUs(RadioListView.this);

						else if (selectedMenu.equals("Contact us"))
							Utils.ContactUs(RadioListView.this);

						else if (selectedMenu.equals("Submit"))
							Utils.Submit(RadioListView.this);

						return true;
					}
				});

				popup.show(); // showing popup menu

			}

		};
		btnRadioMenu.setOnClickListener(listener);
		btnRadioMenu.setClickable(true);
	}

	private void LoadRadio() {

		ShowProgress();
		FetchRadio fRadio = new FetchRadio(this);

		fRadio.execute();
	}

	private void ShowProgress() {
		// The dialog can be dismissed by touching outside it; otherwise FetchRadio dismisses it
		// when it finishes or fails.
		pd = new ProgressDialog(this ,ProgressDialog.THEME_HOLO_DARK);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("");
		pd.setMessage("Loading radio...");
		pd.setCanceledOnTouchOutside(true);
		pd.show();
	}

	public class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Thresholds for a fling: at least 50 pixels of travel and 50 pixels per second of speed
		 * along the dominant axis.
		 */
		private float flingMin = 50;
		private float velocityMin = 50;

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			float diffX = event2.getX() - event1.getX();
			float diffY = event2.getY() - event1.getY();

			boolean result = false;

			float absDiffX = Math.abs(diffX);
			float absDiffY = Math.abs(diffY);
			float absVelocityX = Math.abs(velocityX);
			float absVelocityY = Math.abs(velocityY);

			// The horizontal branch applies when sideways travel dominates: diffX 120, diffY 30
			// and velocityX 400 give a rightward fling and set result; a leftward fling leaves
			// result false.
			if (absDiffX > absDiffY && absDiffX > flingMin
					&& absVelocityX > velocityMin) {

				if (diffX > 0) {

					result = true;
				}

				else {

				}
			}

			else if (absDiffY > flingMin && absVelocityY > velocityMin) {
				if (diffY > 0) {
					// top to bottom
					result = true;
				} else {
					// bottom to top
				}
			}
			// swipe right or down plays the back transition
			if (result == true) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
			// Returns true even when no transition played, so every fling counts as handled.
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// return true so it will handle all other gesture functions as well
			return true;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// The default handling runs first, then the detector's answer becomes the result.
		return gDetect.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Normal dispatch still runs, so the list and buttons get their touches, and the same
		// event is also fed to the gesture detector; the detector's result is returned in place of
		// the dispatch result.
		super.dispatchTouchEvent(ev);
		return gDetect.onTouchEvent(ev);

	}

	@Override
	public void onBackPressed() {

		Intent i = new Intent();
		i.setClass(getApplication(), CustomizedListView.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		finish();
	}

	@Override
	/*
	 * Opens the selected radio to player
	 */
	protected void onResume() {
		// Listeners are set and receivers registered on every resume; each registerReceiver here
		// is paired with an unregisterReceiver in onPause, and unregistering a receiver that is
		// not registered throws.
		super.onResume();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {

					int originalPos = position;

					// When ads are shown, the tapped position also counts ad rows, so the library
					// calculator converts it into an index into radioList.
					if (manager.IsAppsAdsActive()) {
						AdmobAdapterCalculator adapterCalc = adapterWrapper
								.getAdapterCalculator();
						int fetchedAdsCnt = adapterWrapper
								.getFetchingAdsCount();
						int sourceCnt = adapterWrapper.getAdapter().getCount();
						originalPos = adapterCalc.getOriginalContentPosition(
								position, fetchedAdsCnt, sourceCnt);

	
					}

					if (radioList != null) {
						int lastIndex = radioList.size() - 1;
						// An index past the end of radioList opens nothing and asks the user to
						// tap again.
						if (originalPos <= lastIndex) {
							HashMap<String, String> map = radioList.get(originalPos);
							String link = map.get("link");
							String rid = map.get("rid");
							String radioName = map.get("stationName");
							Intent in = new Intent(getApplicationContext(),
									MainActivity.class);
							in.putExtra("stationLink", link);
							in.putExtra("rid", rid);
							in.putExtra("catId", map.get("categoryId"));
							in.putExtra("Category_Name", Category_Name);
							in.putExtra("radioName", radioName);
							ArrayList<HashMap<String, String>> selectedList = new ArrayList<HashMap<String, String>>();
							int count = 0;
							// The loop stops once count exceeds 20, so at most 21 stations
							// (indexes 0 to 20) are copied before the extra entry is added.
							for (HashMap<String, String> r_list : radioList) {
								if (count > 20) {
									break;
								}
								selectedList.add(new HashMap<String, String>(
										r_list));
								count++;

							}
							if (selectedList.size() > 0) {
								// Extra entry with rid -1 and an empty link and image, titled
								// "Load More <category> Radio", so the player's list ends with a
								// load-more row.
								HashMap<String, String> m = new HashMap<String, String>();
								m.put("stationName", "Load More "
										+ Category_Name + " Radio");
								m.put("link", "");
								m.put("img", "");
								m.put("rid", "-1");
								selectedList.add(m);
							}
							in.putExtra("radioList", selectedList);
							SharedPreferenceManager sfm = new SharedPreferenceManager(
									getApplicationContext());
							// Saves the selection so the now-playing bar and later reopening of
							// the player can rebuild it.
							sfm.SaveSelectedRadioDataInSharedPreference(link,
									rid, map.get("categoryId"), Category_Name,
									radioName);
							startActivity(in);

							overridePendingTransition(
									R.anim.anim_slide_out_left, 0);
							
							SharedPreferenceManager.AppsClickIncrease(getApplicationContext());

						} else {
							Toast.makeText(getApplicationContext(),
									"Please select again.", Toast.LENGTH_LONG)
									.show();
						}
					}

				} catch (Exception ex) {
					// Any exception during the click, including from the ad calculator, is logged
					// and the tap is dropped.
					Log.e("RadioListView", "Cannot open the station", ex);
				}

			}
		});
		btnReload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Reloading",
						Toast.LENGTH_LONG).show();
				btnReload.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				// Clears the list before reloading; FetchRadio's constructor also clears it on the
				// UI thread.
				radioList.clear();
				LoadRadio();

			}
		});
		registerReceiver(radioStatusReceiver, new IntentFilter(
				"LiveOnlineRadioStatus"));
		registerReceiver(radioPauseStatusReceiver, new IntentFilter(
				"LiveOnlineRadioPauseStatus"));
		registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));
		// Syncs the now-playing bar straight away, since broadcasts sent while the activity was
		// paused were not received.
		IncludeExcluseRadioStatus();

	}

	private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg_for_me = intent.getStringExtra("some_msg");
			// Only the "error" message is acted on: the service is stopped, the buttons are reset
			// to the stopped state and an error is shown.
			if (msg_for_me.equals("error")) {
				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				stopService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);
				ErrorViewer.ShowError(RadioListView.this);
			}

		}
	};
	private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Recomputes the whole now-playing bar from the current play state.
			IncludeExcluseRadioStatus();

		}
	};
	private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only swaps the buttons to the paused look; the service itself is left alone.
			btnRadioStop.setVisibility(View.GONE);
			btnRadioStart.setVisibility(View.VISIBLE);

		}
	};

	@Override
	protected void onPause() {

		// Mirrors the three registrations made in onResume.
		unregisterReceiver(radioStatusReceiver);
		unregisterReceiver(radioPauseStatusReceiver);
		unregisterReceiver(mediaPlayerRcver);
		super.onPause();

	}

	public class FetchRadio extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		private Exception exception;
		public FetchRadio(RadioListView list) {
			// runOnUiThread runs at once when called on the UI thread, which is where LoadRadio
			// builds this task, so the list is already cleared before execute.
			runOnUiThread( new Runnable(){

				@Override
				public void run() {
					radioList.clear();
		            if (adapter != null) {
		                adapter.notifyDataSetChanged();
		            }
					
				}
			});
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			XMLParser parser = new XMLParser();
			ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();
			try {
				// The response must be an object with a "radioData" array whose rows each hold the
				// string fields name, url, img, id, categoryId and totalRecord; a missing field
				// throws and ends the loop in the catch.
				String jason = parser.getJasonFromUrl(URL, cat);
				jsonArray = null;
				JSONObject jObj = new JSONObject(jason);
				jsonArray = jObj.getJSONArray("radioData");
				int l = jsonArray.length();
				Log.e("Array Length", "Length" + l);
				for (int i = 0; i < l; i++) {

					JSONObject rdr = jsonArray.getJSONObject(i);
					String name = rdr.getString("name");
					String link = rdr.getString("url");
					String img = rdr.getString("img");
					String rid = rdr.getString("id");
					String categoryId = rdr.getString("categoryId");
					// Overwritten by every row, so the last row's value is kept; an empty array
					// leaves the previous total unchanged.
					totalRecord = Integer.parseInt(rdr.getString("totalRecord"));

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stationName", name);
					map.put("link", link);
					map.put("img", img);
					map.put("rid", rid);
					map.put("categoryId", categoryId);
					map.put("categoryName", Category_Name);
					tmpList.add(map);
				}
			} catch (Exception e) {

				// The rows parsed so far are still returned; the exception is kept for
				// onPostExecute only when pd is set, which LoadRadio ensures by calling
				// ShowProgress before execute.
				if (pd != null) {
					pd.dismiss();
					this.exception = e;
				}
			}
			return tmpList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			if (exception != null) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// On failure the list is hidden and the reload button is shown in its place.
				btnReload.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				Toast toast = Toast.makeText(getApplicationContext(),
						" Sorry, there was a network error! ",
						Toast.LENGTH_LONG);
				TextView v = (TextView) toast.getView().findViewById(
						android.R.id.message);
				v.setTextColor(Color.WHITE);
				toast.show();
			} else {

				for (HashMap<String, String> r_list : result) {

					// Each map is copied into radioList, and a fresh adapter is built over that
					// list on every fetch.
					radioList.add(new HashMap<String, String>(r_list));
				}

				adapter = new radioLazyAdapter(RadioListView.this, radioList);

				if (manager.IsAppsAdsActive()) {
					adapterWrapper = AdsManager
							.GetAdmobAdmobAdapterInstance(getApplicationContext());
					adapterWrapper.setAdapter(adapter);
					// Ad placement: at most 10 ads, the first at index 2, then one after every 10
					// stations.
					adapterWrapper.setLimitOfAds(10);
					adapterWrapper
							.setContentAdsLayoutContext(new AppContentAddLayoutContext(
									R.layout.ad_content));

					adapterWrapper
							.setInstallAdsLayoutContext(new AppInstallLayoutContext(
									R.layout.ad_install));
					adapterWrapper.setNoOfDataBetweenAds(10);
					adapterWrapper.setFirstAdIndex(2);
					list.setAdapter(adapterWrapper);
					adapter.notifyDataSetChanged();
				} else {
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Ads are destroyed only when the wrapper was created, which happens only when ads were
		// active.
		if (adapterWrapper!=null)
			adapterWrapper.destroyAds();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();

		}
	}

	/**
	 * Has the public void (View) shape that Android requires for an onClick handler named in a
	 * layout.
	 */
	public void GetCategoryList(View btnCatList) {

		Intent categoryListView = new Intent(getApplicationContext(),
				CustomizedListView.class);
		categoryListView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(categoryListView);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
		finish();
	}

	public void GetUserDeaultRadio(View imgBtnUserLocation) {
		LocalRadioFetcher radioFetcher = new LocalRadioFetcher(RadioListView.this );
		// Fetching runs in a LocalRadioFetcher task bound to this activity.
		radioFetcher.execute();
	}

	public void GetRecordedList(View btnRecordedList) {

		Intent recordedListView = new Intent(getApplicationContext(),
				RecordedListActivity.class);

		startActivity(recordedListView);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);

	}

	public void GetBookmarkList(View btnBookmarkList) {
		Intent bookmarkedRadioList = new Intent(getApplicationContext(),
				BookmarkedRadioActivity.class);
		// Choice type "b" goes to BookmarkedRadioActivity, while GetCurrentPlayingList sends "c"
		// to UserChoiceActivity.
		String ChoiceType = "b";
		bookmarkedRadioList.putExtra("choiceType", ChoiceType);
		startActivity(bookmarkedRadioList);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
	}

	public void GetCurrentPlayingList(View btnLastPlayingList) {
		String ChoiceType = "c";
		Intent bookmarkedRadioList = new Intent(getApplicationContext(),
				UserChoiceActivity.class);
		bookmarkedRadioList.putExtra("choiceType", ChoiceType);
		startActivity(bookmarkedRadioList);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);

	}

	public void SearchRadio(View btnSearch) {
		Intent searchRadio = new Intent(getApplicationContext(),
				SearchRadioList.class);

		startActivity(searchRadio);
		overridePendingTransition(R.anim.anim_slide_in_up, 0);

	}

	/**** Load More Radio List ********/

	private class LoadMoreRadio extends AsyncTask<Void, Void,  ArrayList<HashMap<String, String>>>{

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected  ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// Appends the next chunk using the shared offset; the result is null only when the
			// server returns nothing, and the rows parsed so far are returned on a parse error.
			ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();
			try {
				// The offset is raised before the request is made.
				current_page += 15;

				XMLParser parser = new XMLParser();

				String jason = parser.getJasonFromUrl(URL_CHUNK_RADIO, cat,
						current_page);
				if (jason == null) {
					// A null result tells onPostExecute that there is nothing to append.
					return null;
				}
				jsonArray = null;

				JSONObject jObj = new JSONObject(jason);
				
				jsonArray = jObj.getJSONArray("radioData");

				int l = jsonArray.length();
				for (int i = 0; i < l; i++) {

					JSONObject rdr = jsonArray.getJSONObject(i);
					String name = rdr.getString("name");
					String link = rdr.getString("url");
					String img = rdr.getString("img");
					String rid = rdr.getString("id");
					String categoryId = rdr.getString("categoryId");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("stationName", name);
					map.put("link", link);
					map.put("img", img);
					map.put("rid", rid);
					map.put("categoryId", categoryId);
					map.put("categoryName", Category_Name);
					tmpList.add(map);
				}
			} catch (Exception e) {

				if (pd != null) {
					// Dismisses the spinner if one exists and still returns the rows parsed so
					// far.
					pd.dismiss();
				}
			}
			return tmpList;
		}

		@Override
		protected void onPostExecute( ArrayList<HashMap<String, String>> result) {

			if (result != null && result.size() > 0) {
				// The first visible row is noted before appending, and afterwards the list is
				// placed one row further down: with row 12 first visible, row 13 is put at the
				// top.
				int currentPosition = list.getFirstVisiblePosition();
				for (HashMap<String, String> r_list : result) {

					radioList.add(new HashMap<String, String>(r_list));
				}
				list.setSelectionFromTop(currentPosition + 1, 0);
				if (adapter != null) {
					adapter.notifyDataSetChanged();

				}
			}

		}

	}

	private void IncludeExcluseRadioStatus() {

		// The bar is shown only while MainActivity reports a station playing; its name is read
		// from the "CurrentlyPlayingRadio" preferences under "Radio", with an empty default.
		if (MainActivity.isRadioPlaying == true) {
			SharedPreferences sp = getApplicationContext()
					.getSharedPreferences("CurrentlyPlayingRadio",
							Context.MODE_PRIVATE);
			String radioName = sp.getString("Radio", "");
			radioPlayerContainer.setVisibility(View.VISIBLE);
			txtRadioPlayerName.setText(radioName);
			// The start and stop buttons follow VitamioPlayer.isServiceRunning, so exactly one of
			// them is visible.
			btnRadioStop
					.setVisibility(VitamioPlayer.isServiceRunning ? View.VISIBLE
							: View.GONE);
			btnRadioStart
					.setVisibility(VitamioPlayer.isServiceRunning ? View.GONE
							: View.VISIBLE);
			SetCurrentRadioImage();
		} else {
			radioPlayerContainer.setVisibility(View.GONE);
		}

	}

	private void SetCurrentRadioImage() {
		Bitmap image = MainActivity.radioImage;
		// With no bitmap available, a bundled drawable is set as the background; otherwise the
		// bitmap is set as the image content.
		if (image == null) {
			currentRadioPlayerImage.setBackgroundResource(R.drawable.rihanna);
		} else
			currentRadioPlayerImage.setImageBitmap(image);
	}

}
