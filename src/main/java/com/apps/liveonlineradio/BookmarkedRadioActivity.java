/*
 * Shows the user's stored radio choices, either favourites ("b") or recently played ("c"), chosen
 * by the choiceType extra, and lets the user open, remove or control them. onCreate reads the
 * stored choices from DBManager and calls LoadUserChoice, which shows a spinner and runs
 * FetchUserhoice. That task sends the choices to the web service, turns the "radioData" JSON into
 * row maps in the shared radioList and then binds the adapter, or shows the reload button on
 * failure. onResume attaches the row click handler and registers three broadcast receivers that
 * onPause unregisters. The player bar at the bottom follows MainActivity.isRadioPlaying and
 * VitamioPlayer.isServiceRunning.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ListItemClickListener; of its callbacks only deleteRecord does any work here, while
 * playRecord and stopRecordPlaying have empty bodies.
 */
@SuppressWarnings("deprecation")
public class BookmarkedRadioActivity extends Activity implements
		ListItemClickListener
{

	// JSONArray
	JSONArray jsonArray = null;

	/**
	 * Replaced by a new dialog on every ShowProgress call; dismissed in onPostExecute, onPause and
	 * onDestroy when still showing.
	 */
	private ProgressDialog pd;

	// URL for Jason
	static final String URL = "http://apps.streamhost.example/androidWebService/UserChoice.php";

	static String Category_Name = "";

	/**
	 * activityType holds the choiceType extra; cat is overwritten by the fetch loop for each row,
	 * so after a fetch it holds the last row's categoryId.
	 */
	String cat = "", activityType = "";

	// for radio list
	ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();

	// Buttons
	ImageButton btnRadioStart, btnRadioStop, btnSearch, btnBack, btnCatList,
			btnFav, btnRecent, btnRadioMenu;
	// List
	ListView list;

	/**
	 * Created in onCreate with the application context; it supplies the stored choices sent with
	 * the request and removes bookmarks in deleteRecord.
	 */
	DBManager db;

	/**
	 * Shown in place of the list only when no choices are stored for this type.
	 */
	TextView userChoiceDefault;

	// Reload button
	private Button btnReload;

	// Play list data from database
	ArrayList<String> allChoice;
	/**
	 * Player bar, shown or hidden by IncludeExcluseRadioStatus.
	 */
	LinearLayout radioPlayerContainer;
	TextView txtRadioPlayerName;

	// adapters
	BookmarkedRadioListAdapter adapter;

	/**
	 * Shows MainActivity.radioImage, or a fixed drawable when that is null.
	 */
	ImageView currentRadioPlayerImage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// Buttons
		btnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		btnSearch = (ImageButton) findViewById(R.id.imgBtnSearch);
		btnCatList = (ImageButton) findViewById(R.id.imgBtnCatList);
		btnFav = (ImageButton) findViewById(R.id.imgBtnBookmarkList);
		btnRecent = (ImageButton) findViewById(R.id.imgBtnLastPlayingList);
		btnReload = (Button) findViewById(R.id.imgBtnReload);
		list = (ListView) findViewById(R.id.list);

		txtRadioPlayerName = (TextView) findViewById(R.id.txtPlayingRadioName);
		btnRadioStart = (ImageButton) findViewById(R.id.imgBtnRadioStart);
		btnRadioStop = (ImageButton) findViewById(R.id.imgBtnRadioStop);
		radioPlayerContainer = (LinearLayout) findViewById(R.id.radioStation);
		currentRadioPlayerImage = (ImageView) findViewById(R.id.radioStationImage);

		userChoiceDefault = (TextView) findViewById(R.id.userChoiceDefault);
		// The launching intent must carry a choiceType string, because activityType is lowercased
		// in the checks that follow.
		Bundle extras = getIntent().getExtras();
		activityType = extras.getString("choiceType");

		// Buttons
		btnRadioMenu = (ImageButton) findViewById(R.id.imgBtnRadioMenu);

		SetButtonVisiability(activityType);

		this.db = new DBManager(getApplicationContext());
		// The same list is later sent to the web service by FetchUserhoice, so an empty result
		// still triggers a fetch.
		allChoice = db.getAllUserChoiceActivity(activityType);

		// With no stored choices the list is hidden and a placeholder label is shown; any
		// choiceType other than "b" or "c" leaves the label's text unchanged.
		if (allChoice.size() == 0)
		{
			list.setVisibility(View.GONE);
			userChoiceDefault.setVisibility(View.VISIBLE);

			if (activityType.toLowerCase().equals("b"))
			{
				userChoiceDefault.setText("Favourite radio");
			}
			else if (activityType.toLowerCase().equals("c"))
			{
				userChoiceDefault.setText("Recently played radio");
			}

		}
		// The test is case-insensitive: choiceType "B" lowercases to "b", activates the favourite
		// icon and registers this instance under "UserChoiceActivity_b"; any other value gets no
		// highlight and no type-specific registration.
		if (activityType.toLowerCase().equals("b"))
		{
			btnFav.setImageResource(R.drawable.ic_action_favoritebig_active);
			Utils.AddActivity("UserChoiceActivity_b",
					BookmarkedRadioActivity.this);
		}
		else if (activityType.toLowerCase().equals("c"))
		{
			btnRecent.setImageResource(R.drawable.icon_recent_list_active);
			Utils.AddActivity("UserChoiceActivity_c",
					BookmarkedRadioActivity.this);
		}
		// Starts the asynchronous fetch; rows appear in the list only after the task posts them.
		LoadUserChoice();

		//check activity usage
		
		FirebaseWrapper.LogActivitySession(this);
		FirebaseWrapper.LogToFirebaseActivityView(this,"fav_page");
		 
		//menu
		CreateMenu();
		// Registered a second time under a fixed key, in addition to the type-specific key above.
		Utils.AddActivity("BookmarkedRadioActivity",
				BookmarkedRadioActivity.this);
		
		// back button click event
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// pd is already set when this runs, because onCreate calls LoadUserChoice, and so
				// ShowProgress, before any click can arrive.
				BookmarkedRadioActivity.this.onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				pd.dismiss();
				finish();

			}
		});

		// reload button click event
		btnReload.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Toast.makeText(getApplicationContext(), "Reloading",
						Toast.LENGTH_LONG).show();
				// The reload button is hidden and the list shown again before refetching; the
				// task's constructor clears radioList, so rows are not duplicated.
				BookmarkedRadioActivity.this.btnReload.setVisibility(View.GONE);
				BookmarkedRadioActivity.this.list.setVisibility(View.VISIBLE);
				LoadUserChoice();
			}
		});

		// start service on start button click
		this.btnRadioStart.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View s)
			{
				// Starting the VitamioPlayer service resumes playback; the two buttons swap so
				// only stop is visible, and the notification is updated to match.
				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				startService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.GONE);
				btnRadioStop.setVisibility(View.VISIBLE);

				AppNotification.getInstance().UpdateNotificationForPlayClick(
						BookmarkedRadioActivity.this);
			}
		});

		// stop service on stop button click
		this.btnRadioStop.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View s)
			{
				// Mirror of the start handler: stops the service, shows only the start button and
				// updates the notification for the paused state.
				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				stopService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);

				AppNotification.getInstance().UpdateNotificationForPauseClick(
						BookmarkedRadioActivity.this);

			}
		});

		// on radio station layout click
		this.radioPlayerContainer.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View radioStation)
			{

				SharedPreferenceManager sfm = new SharedPreferenceManager(
						getApplicationContext());
				// Make Intent
				Intent goMainActivity = sfm.GetPIntentDataFromPreference();
				startActivity(goMainActivity);
			}
		});

	}

	private void CreateMenu()
	{
		View.OnClickListener listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Creating the instance of PopupMenu
				PopupMenu popup = new PopupMenu(BookmarkedRadioActivity.this, v);
				// Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.popup,
						popup.getMenu());

				// The inflated items are cleared and rebuilt from Utils.MenuItems, with each
				// item's id set to its index, so the third label gets id 2 and onMenuItemClick
				// maps it back with menu.get(2).
				popup.getMenu().clear();
				final ArrayList<String> menu = Utils.MenuItems();

				for (int i = 0; i < menu.size(); i++)
				{
					popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));
					MenuItem m;
					m = popup.getMenu().getItem(i);
					// The span colours the whole title white; the title is set after add because
					// add takes a plain string.
					SpannableString s = new SpannableString(menu.get(i));
					s.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
							s.length(), 0);
					m.setTitle(s);
				}

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{

					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						int selectedItemIndex = item.getItemId();
						String selectedMenu = menu.get(selectedItemIndex);
						// Labels are matched by exact text; a label outside these five does
						// nothing, yet the click is still reported as handled by returning true.
						if (selectedMenu.equals("Exit"))
						{
							Utils.AppExit(BookmarkedRadioActivity.this);
						}
						else if (selectedMenu.equals("Rate us"))
						{
							Utils.RateUs(BookmarkedRadioActivity.this);
						}
						else if (selectedMenu.equals("Like us"))
						{
							Utils.LikeUs(BookmarkedRadioActivity.this);
						}
						else if (selectedMenu.equals("Contact us"))
						{
							Utils.ContactUs(BookmarkedRadioActivity.this);
						}
						else if (selectedMenu.equals("Submit"))
						{
							Utils.Submit(BookmarkedRadioActivity.this);
						}
						return true;
					}
				});

				popup.show(); // showing popup menu
			}
		};
		this.btnRadioMenu.setOnClickListener(listener);
		this.btnRadioMenu.setClickable(true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissed here so the dialog does not outlive its activity window.
		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// listview click event handler
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// Reads the clicked row by position from radioList, the list the adapter shows, using
			// the keys written in doInBackground.
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id)
			{
				HashMap<String, String> selectedRadio = radioList.get(position);
				String link = selectedRadio.get("link");
				String rid = selectedRadio.get("rid");
				String radioCategory = selectedRadio.get("Category_Name");
				String selectedSongCategoryId = selectedRadio.get("catId");
				String radioName = selectedRadio.get("stationName");

				Intent go = new Intent(getApplicationContext(),
						MainActivity.class);

				// Sending variables to next activity

				go.putExtra("stationLink", link);
				go.putExtra("rid", rid);
				go.putExtra("catId", selectedSongCategoryId);
				go.putExtra("Category_Name", radioCategory);
				go.putExtra("radioName", radioName);

				SharedPreferenceManager sfm = new SharedPreferenceManager(
						getApplicationContext());
				// These values are saved to preferences as well as sent as extras, so the player
				// bar click can later reopen the same station.
				sfm.SaveSelectedRadioDataInSharedPreference(link, rid,
						selectedSongCategoryId, radioCategory,
						radioName);

				startActivity(go);
				SharedPreferenceManager.AppsClickIncrease(getApplicationContext());
				// This list activity finishes after launching the player, so it is not left on the
				// back stack.
				overridePendingTransition(R.anim.anim_slide_out_left, 0);
				finish();
			}
		});

		// Each receiver registered here is unregistered in onPause; the pair must stay in step,
		// because unregistering a receiver that is not registered throws IllegalArgumentException.
		registerReceiver(radioStatusReceiver, new IntentFilter(
				"LiveOnlineRadioStatus"));
		registerReceiver(radioPauseStatusReceiver, new IntentFilter(
				"LiveOnlineRadioPauseStatus"));
		registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));

		// Refreshes the player bar on each resume, since playback may have changed while this
		// screen was paused.
		IncludeExcluseRadioStatus();
	}

	private void LoadUserChoice()
	{
		// The spinner is shown before the task starts; the task's constructor clears radioList on
		// the UI thread before execute.
		ShowProgress();
		FetchUserhoice fetchUserChoice = new FetchUserhoice(this);
		fetchUserChoice.execute();

	}

	private void ShowProgress()
	{
		// A new dialog is created on each call, replacing whatever pd held before.
		pd = new ProgressDialog(BookmarkedRadioActivity.this, ProgressDialog.THEME_HOLO_DARK);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("");
		pd.setMessage("Loading radio...");
		pd.setCanceledOnTouchOutside(true);

		pd.show();

	}

	/**
	 * Background fetch that fills the shared radioList from the web service and records any
	 * failure in exception for onPostExecute.
	 */
	public class FetchUserhoice extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		Exception exception;

		public FetchUserhoice(BookmarkedRadioActivity userChoice)
		{
			// Clearing happens at construction, on the UI thread, so every fetch, including a
			// reload, starts from an empty list.
			radioList.clear();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... Voids)
		{
			XMLParser XMLparser = new XMLParser();

			try
			{
				// The stored choices go with the request; the reply must be a JSON object holding
				// a "radioData" array.
				String jason = XMLparser.getUserChoiceInJasonFromUrl(URL,
						allChoice);
				jsonArray = null;
				JSONObject jObj = new JSONObject(jason);
				jsonArray = jObj.getJSONArray("radioData");
				int l = jsonArray.length();

				Log.e("Array Length", "Length" + l);
				// Each element needs radioName, url, img, radioId, name and categoryId; a missing
				// key throws, ending the loop, and rows already posted stay in radioList.
				for (int i = 0; i < l; i++)
				{
					JSONObject rdr = jsonArray.getJSONObject(i);

					String name = rdr.getString("radioName");
					String link = rdr.getString("url");
					String img = rdr.getString("img");
					String rid = rdr.getString("radioId");
					String catname = rdr.getString("name");
					cat = rdr.getString("categoryId");

					final HashMap<String, String> map = new HashMap<String, String>();
					// adding each child node to HashMap key => value
					map.put("stationName", name);
					map.put("link", link);
					map.put("img", img);
					map.put("rid", rid);
					map.put("Category_Name", catname);
					map.put("catId", cat);
					// Rows are added on the UI thread because the adapter reads radioList there;
					// the size logged just after may not yet include this row.
					runOnUiThread(new Runnable()
					{
						public void run()
						{

							radioList.add(map);
							if (adapter != null)
							{
								adapter.notifyDataSetChanged();
							}

						}
					});

					Log.e("JSON String is!!!!!" + name,
							"lll:" + radioList.size());

					Log.d("\nRadio Id IS : ---", rid);
				}

			}
			catch (Exception e)
			{
				exception = e;
				Log.e("error in jason", e.toString());
			}
			// Returns the shared list; onPostExecute reads radioList directly and ignores result.
			return radioList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result)
		{
			super.onPostExecute(result);

			if (pd != null && pd.isShowing())
			{
				pd.dismiss();
			}

			// Any exception in doInBackground, network or JSON, swaps the list for the reload
			// button and shows a toast with white text.
			if (exception != null)
			{
				btnReload.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				Toast toast = Toast
						.makeText(getApplicationContext(),
								" Sorry, there was a network error! ",
								Toast.LENGTH_LONG);
				TextView v = (TextView) toast.getView().findViewById(
						android.R.id.message);
				v.setTextColor(Color.WHITE);
				toast.show();
			}
			else
			{
				// On success a new adapter is built over radioList and bound, even when the list
				// is empty.
				adapter = new BookmarkedRadioListAdapter(
						BookmarkedRadioActivity.this, radioList);

				// updating listview
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		}
	}

	@SuppressWarnings("deprecation")
	protected void onPause()
	{
		super.onPause();
		// Unregisters the three receivers that onResume registered.
		unregisterReceiver(radioStatusReceiver);
		unregisterReceiver(radioPauseStatusReceiver);
		unregisterReceiver(mediaPlayerRcver);

		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}

	}

	// refreshes the player bar on radio status broadcast
	private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Redraws the player bar whenever playback status is broadcast.
			IncludeExcluseRadioStatus();
		}
	};

	// shows the start button when the radio is paused
	private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			btnRadioStop.setVisibility(View.GONE);
			btnRadioStart.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Handles player broadcasts; each one must carry a "some_msg" extra, and only the value
	 * "error" stops the service, resets the buttons and shows an error screen.
	 */
	private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getStringExtra("some_msg").equals("error"))
			{

				Intent basicPlayerServiceIntent = new Intent(
						getApplicationContext(), VitamioPlayer.class);
				stopService(basicPlayerServiceIntent);
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);
				ErrorViewer.ShowError(BookmarkedRadioActivity.this);
			}
		}
	};

	/**
	 * Shows the bar only while MainActivity.isRadioPlaying is true; for example, playing with the
	 * service stopped shows the name and image with only the start button visible.
	 */
	private void IncludeExcluseRadioStatus()
	{
		boolean isActive = MainActivity.isRadioPlaying;
		String radioName;
		if (isActive)
		{
			SharedPreferences sharedPreferences = getApplicationContext()
					.getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE);

			// Falls back to an empty name when no station has been saved.
			radioName = sharedPreferences.getString("Radio", "");

			radioPlayerContainer.setVisibility(View.VISIBLE);
			txtRadioPlayerName.setText(radioName);

			btnRadioStop
					.setVisibility(VitamioPlayer.isServiceRunning ? View.VISIBLE
							: View.GONE);

			btnRadioStart
					.setVisibility(VitamioPlayer.isServiceRunning ? View.GONE
							: View.VISIBLE);

			SetCurrentRadioImage();
		}

		else
		{
			radioPlayerContainer.setVisibility(View.GONE);
		}
	}

	private void SetCurrentRadioImage()
	{
		Bitmap image = MainActivity.radioImage;
		if (image == null)
		{
			this.currentRadioPlayerImage
					.setBackgroundResource(R.drawable.rihanna);
		}
		else
		{
			this.currentRadioPlayerImage.setImageBitmap(image);
		}
	}

	/**
	 * set button visibility by
	 * 
	 * @param activityType
	 */
	private void SetButtonVisiability(String activityType)
	{
		// All four header buttons are shown; the activityType argument does not change the result.
		btnBack.setVisibility(View.VISIBLE);
		btnCatList.setVisibility(View.VISIBLE);
		btnRecent.setVisibility(View.VISIBLE);
		btnFav.setVisibility(View.VISIBLE);

	}

	/**
	 * On Search button click open Search activity
	 * 
	 * @param btnSearch
	 */
	public void SearchRadio(View btnSearch)
	{
		Intent searchRadio = new Intent(getApplicationContext(),
				SearchRadioList.class);
		startActivity(searchRadio);
		// Search slides in from below over this screen, which stays open.
		overridePendingTransition(R.anim.anim_slide_in_up, 0);
	}

	/**
	 * get default radio location
	 * 
	 * @param imgBtnUserLocation
	 */

	public void GetUserDeaultRadio(View imgBtnUserLocation)
	{

		// The fetch task runs with this activity as its context.
		LocalRadioFetcher radioFetcher = new LocalRadioFetcher(this);
		radioFetcher.execute();
	}

	/**
	 * Load radio according to category *
	 * 
	 * @param btnCatList
	 */

	public void GetCategoryList(View btnCatList)
	{
		Intent categoryListView = new Intent(getApplicationContext(),
				CustomizedListView.class);
		// CLEAR_TOP, followed by finish, leaves the category list in place of this screen.
		categoryListView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(categoryListView);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
		finish();

	}

	public void GetBookmarkList(View btnBookmarkList)
	{
	}

	/**
	 * This method is used for getting data of currently Playing list
	 * 
	 * @param btnLastPlayingList
	 */
	public void GetCurrentPlayingList(View btnLastPlayingList)
	{
		// Opens the recent list in UserChoiceActivity only when this screen is not already showing
		// type "c"; otherwise the tap does nothing.
		if (!activityType.toLowerCase().equals("c"))
		{
			String ChoiceType = "c";
			Intent bookmarkedRadioList = new Intent(getApplicationContext(),
					UserChoiceActivity.class);

			bookmarkedRadioList.putExtra("choiceType", ChoiceType);
			startActivity(bookmarkedRadioList);
			overridePendingTransition(R.anim.anim_slide_out_up, 0);
		}
	}

	public void GetRecordedList(View btnRecordedList)
	{
		Intent recordedListView = new Intent(getApplicationContext(),
				RecordedListActivity.class);
		startActivity(recordedListView);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
	}

	@Override
	public void playRecord(int selectedSong)
	{

	}

	@Override
	public void stopRecordPlaying()
	{

	}

	@Override
	public void deleteRecord(final String itemIndex, boolean isActionMode)
	{

		// Confirmation dialog; the cancel button only closes it, and the confirm button performs
		// the removal.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Are you sure?")
				.setContentText("Do you  want to remove?").setCancelText("No")
				.setConfirmText("Yes, Remove it").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						sDialog.cancel();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						HashMap<String, String> selectedRadio;

						try
						{
							// itemIndex is parsed as an adapter position; if parsing, lookup or
							// removal throws, the exception is caught and the success message
							// below is still shown.
							selectedRadio = adapter.getItem(Integer
									.parseInt(itemIndex));

							String radioId = selectedRadio.get("rid");
							String radioName = selectedRadio.get("stationName");

							// The bookmark is removed from the database first, found by its
							// station name, and then from the adapter.
							db.DeleteBookmarkedRadioromDB(radioId, radioName);
							// The adapter entry is removed using the original index string.
							adapter.remove(itemIndex);
						}
						catch (Exception e)
						{

						}
						// The same dialog is turned into a success notice, and its confirm
						// listener is cleared so OK only closes it.
						sDialog.setTitleText("Deleted!")
								.showCancelButton(false)
								.setContentText(
										"Your bookmarked station has been removed!")
								.setConfirmText("OK")
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					}
				}).show();

	}
}
