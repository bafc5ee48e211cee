/*
 * Shows the radio category screen. onCreate wires the player bar and popup menu, then
 * LoadRadioCategory shows a spinner and runs FetchCategory, which downloads a JSON "radioData"
 * array off the UI thread. On success it copies each entry's stationName, id and des into
 * radioList and binds it to a LazyAdapter, wrapped in the ad adapter when the stored ads flag is
 * on. onResume installs the item click handler, which maps a tapped row back to its radioList
 * index before opening RadioListView, and registers three broadcast receivers that onPause
 * unregisters, so those two methods must stay paired. The menu key and back press open the same
 * close dialog, whose buttons stop playback and clear activities.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.clockbyte.admobadapter.AdmobAdapterCalculator;
import com.clockbyte.admobadapter.AdmobAdapterWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomizedListView extends Activity
{
	/**
	 * Endpoint returning the JSON object whose "radioData" array FetchCategory turns into category
	 * rows.
	 */
	static final String URL = "http://radio-service.example/androidWebService/a.php";
	static final String APPS_SETTINGS_URL = "http://radio-service.example/androidWebService/settings.php";
	ImageButton btnSearch;
	ImageButton btnFav;
	ImageButton btnCatList;
	ImageButton btnRecent;
	ImageButton btnRadioMenu;
	ImageButton btnRadioStart;
	ImageButton btnRadioStop;	
	ListView list;
	/**
	 * Written on the background thread in doInBackground and reset to null before each parse, so a
	 * failed parse leaves no array from an earlier load.
	 */
	JSONArray jsonArray;
	/**
	 * Backing list for the adapter; each map holds the keys stationName, id and des. It is emptied
	 * when a fetch starts, refilled only on success, and read by the item click handler by data
	 * position.
	 */
	ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();
	LazyAdapter adapter;
	/**
	 * Spinner created by LoadRadioCategory and dismissed in onPostExecute or onDestroy, whichever
	 * runs first.
	 */
	private ProgressDialog pd;
	TextView txtRadioPlayerName;
	ImageView currentRadioPlayerImage;
	private Button btnReload;
	LinearLayout radioPlayerContainer;
	SharedPreferenceManager manager;
	/**
	 * Set only when ads are active and stays null otherwise, which is why the click handler and
	 * onDestroy check it before use.
	 */
	AdmobAdapterWrapper adapterWrapper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		ImageButton btnCategoryList = (ImageButton) findViewById(R.id.imgBtnCatList);		
		// The category button is drawn in its active state because this screen is the category
		// list.
		btnCategoryList.setImageResource(R.drawable.icon_category_list_active);
		btnSearch = (ImageButton) findViewById(R.id.imgBtnSearch);
		btnFav = (ImageButton) findViewById(R.id.imgBtnBookmarkList);
		btnRecent = (ImageButton) findViewById(R.id.imgBtnLastPlayingList);
		btnReload = (Button)findViewById(R.id.imgBtnReload);
		txtRadioPlayerName = (TextView) findViewById(R.id.txtPlayingRadioName);
		btnRadioStart = (ImageButton)findViewById(R.id.imgBtnRadioStart);
		btnRadioStop = (ImageButton)findViewById(R.id.imgBtnRadioStop);
		currentRadioPlayerImage = (ImageView) findViewById(R.id.radioStationImage);
		radioPlayerContainer = (LinearLayout) findViewById(R.id.radioStation);
		list = (ListView) findViewById(R.id.list);
		btnFav.setVisibility(View.VISIBLE);
		btnRecent.setVisibility(View.VISIBLE);
		btnRadioMenu=(ImageButton)findViewById(R.id.imgBtnRadioMenu);
		manager = new SharedPreferenceManager(getApplicationContext());
		FirebaseWrapper.LogActivitySession(CustomizedListView.this);
		Utils.AddActivity("CustomizedListView",CustomizedListView.this);

		// Starts the asynchronous download; the list itself is filled later in
		// FetchCategory.onPostExecute on the UI thread.
		LoadRadioCategory();
		btnRadioStart.setOnClickListener(new View.OnClickListener()
		{
 
			@Override
			public void onClick(View v)
			{
				// Starting the VitamioPlayer service resumes playback, and the buttons swap so
				// only the stop button shows while it runs.
				Intent i = new Intent(getApplicationContext(),VitamioPlayer.class);
				startService(i);	
				btnRadioStart.setVisibility(View.GONE);
				btnRadioStop.setVisibility(View.VISIBLE);
                AppNotification.getInstance().UpdateNotificationForPlayClick(CustomizedListView.this);
			}
		});
		btnRadioStop.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				Intent i = new Intent(getApplicationContext(),VitamioPlayer.class);
				stopService(i);
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);
				AppNotification.getInstance().UpdateNotificationForPauseClick(CustomizedListView.this);
			}
		});
		
		radioPlayerContainer.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reopens the player screen from the intent that SharedPreferenceManager stored in
				// preferences.
				SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());
				startActivity(sfm.GetPIntentDataFromPreference());
				
			}
		});
		FirebaseWrapper.LogToFirebaseActivityView(CustomizedListView.this,"Country_Page");
		// Needs btnRadioMenu, looked up above, because it attaches the popup listener to that
		// button.
		CreateMenu();
		AdsManager.InitMobileAds(this);

	}

	/**
	 * Builds a fresh popup on each click from Utils.MenuItems, giving each item its list index as
	 * the menu id so the click handler can look the title back up by id.
	 */
	private  void CreateMenu()
	{
		View.OnClickListener l = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				PopupMenu popup = new PopupMenu(CustomizedListView.this, v);
				//Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.popup,popup.getMenu());
				// Drops the items inflated from XML so only the Utils.MenuItems entries remain,
				// with ids 0 to n-1 matching getItem(i).
				popup.getMenu().clear();
				final ArrayList<String>menu = Utils.MenuItems();
				for(int i=0;i<menu.size();i++)
				{
					popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));
					MenuItem m = popup.getMenu().getItem(i);
					// Colors the whole title white through a span, since a MenuItem title accepts
					// styled text.
					SpannableString s = new SpannableString(menu.get(i));
					s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
					m.setTitle(s);


				}
				//registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{
					public boolean onMenuItemClick(MenuItem item)
					{
						// The id is the index into menu, so the third item added has id 2 and
						// resolves to menu.get(2).
						int selectedItemIndex = item.getItemId();
						String selectedMenu = menu.get(selectedItemIndex);
						// Matching is by exact title text, so renaming an entry in Utils.MenuItems
						// stops its action here; an unmatched title still returns true and does
						// nothing.
						if(selectedMenu.equals("Exit"))
						{
							Utils.AppExit(CustomizedListView.this);
						}
						else if (selectedMenu.equals("Rate us"))
						{
							Utils.RateUs(CustomizedListView.this);
						}
						else if (selectedMenu.equals("Like us"))
						{
							Utils.LikeUs(CustomizedListView.this);
						}
						else if (selectedMenu.equals("Contact us"))
						{
							Utils.ContactUs(CustomizedListView.this);
						}
 						else if (selectedMenu.equals("Submit"))
						{
							Utils.Submit(CustomizedListView.this);
						}
						return true;
					}
				});

				popup.show();//showing popup menu
			}

		};
		btnRadioMenu.setOnClickListener(l);
		btnRadioMenu.setClickable(true);
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key opens the close dialog and consumes the event; every other key goes to the
		// default handling.
		boolean flag =  false;
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// "Yes" stops playback and exits, "Rate us" opens the store page and then also stops
			// playback, and "No" only closes the dialog.
			final SweetAlertDialog d = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
					.setContentText("Do you  want to close\nLive Online Radio?")
					.setCancelText("Rate us")
					.setConfirmText("Yes")
					.setNeutralButton("No", new SweetAlertDialog.OnSweetClickListener()
					{
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog)
						{
							sweetAlertDialog.cancel();
						}
					})
					.showCancelButton(true)
					.setCustomImage(R.drawable.ic_launcher)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() 
							{
								@Override
								public void onClick(SweetAlertDialog sDialog) 
								{	 
									final String appPackageName = getApplicationContext().getPackageName();	
									Uri uri = Uri.parse("market://details?id=" + appPackageName);	
									Intent goToMarket = new Intent( Intent.ACTION_VIEW,uri);	
									// These flags open the store page as a separate document task
									// and keep it out of the back stack.
									goToMarket.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
									try 
									{
										startActivity(goToMarket);
									} 
									catch (ActivityNotFoundException e) 
									{
										// When no app handles the market scheme, the store page
										// opens through the web instead.
										startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" 
												+ getApplicationContext().getPackageName())));
									}
									NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
									// Cancels notification id 1, which must match the id under
									// which the player notification was posted.
									notificationManager.cancel(1); 
							
									Intent s = new Intent(getApplicationContext(),VitamioPlayer.class);
									stopService(s);
									
									// ForegroundService receives its stop action as a start
									// command rather than through stopService.
									s = new Intent(getApplicationContext(),ForegroundService.class);
									s.setAction("com.apps.liveonlineradio.action.stopforeground");
									startService(s);
							
									sDialog.cancel();
									// After rating, activities are cleared but Utils.AppExit is
									// not called, unlike the Yes button.
									Utils.ClearAllActivity();
								}
							})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
					{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(1); 
						
						Intent s = new Intent(getApplicationContext(),VitamioPlayer.class);
						stopService(s);
						
						s = new Intent(getApplicationContext(),ForegroundService.class);
						s.setAction("com.apps.liveonlineradio.action.stopforeground");
						startService(s);
						
						sDialog.cancel();
						Utils.ClearAllActivity();
						Utils.AppExit(CustomizedListView.this);
						
						}
					});
			// The title view is looked up once the dialog is showing, then made left-aligned and
			// allowed to wrap over several lines.
			d.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					TextView text = (TextView) (((SweetAlertDialog) dialog).findViewById(R.id.title_text));
					text.setGravity(Gravity.LEFT);
					text.setSingleLine(false);
				}
			});
			d.show();
			// The cancel button is looked up after show(); if the layout has none, the orange
			// rounded styling is skipped.
			Button btn = (Button) d.findViewById(R.id.cancel_button);
			if(btn!=null)
			{
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(8);
				shape.setColor(Color.parseColor("#ffff8800"));
				btn.setPadding(1, 4, 1, 4);
				btn.setTextColor(Color.WHITE);
				btn.setBackground(shape);
			}
			
			return true;
		}
		else
			flag = super.onKeyDown(keyCode, event);
		
		return flag;
	}
	/**
	 * Called from onCreate and from the reload button; each call makes a new dialog and a new
	 * FetchCategory task.
	 */
	private void LoadRadioCategory()
	{
		pd = new ProgressDialog(CustomizedListView.this, ProgressDialog.THEME_HOLO_DARK);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("");
		pd.setMessage("Loading radio...");
		pd.setCanceledOnTouchOutside(true);
		pd.show();
		FetchCategory fCategory = new FetchCategory(CustomizedListView.this);
		fCategory.execute();
	}

	/**
	 * Inner class, so it reads and writes the activity's radioList, adapter, pd and views
	 * directly.
	 */
	public class FetchCategory extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
	{
		/**
		 * Set only by doInBackground; when non-null, onPostExecute shows the error state instead
		 * of the list.
		 */
		private Exception exception;	 
		private Activity activity;
		public FetchCategory(Activity act)
		{
			activity = act;
			// The clear is posted to the UI thread so the adapter sees the emptied list while the
			// download runs.
			activity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					radioList.clear();
					if(adapter!=null)
						adapter.notifyDataSetChanged();
					
				}
			});
					
		}

		/**
		 * Runs off the UI thread; on failure it returns whatever entries were parsed so far, but
		 * onPostExecute ignores that list once exception is set.
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
		{
			XMLParser parser = new XMLParser();
			
			ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();
			try
			{
				String jason = parser.getJasonFromUrl(URL);
				// Getting Array of Radios
				jsonArray = null;
				// The response must be a JSON object holding a "radioData" array; otherwise the
				// exception path below is taken.
				JSONObject jObj = new JSONObject(jason);
				jsonArray = jObj.getJSONArray("radioData");
				// looping through All Radios

				final int l =  jsonArray.length();
 				Log.e("Array Length","Length" + l);
				for (int i = 0; i < l; i++)
				{
					// getString throws when a key is missing, so one malformed entry ends the loop
					// and marks the whole load as failed.
					JSONObject rdr = jsonArray.getJSONObject(i);
 					String name = rdr.getString("stationName");
					String id = rdr.getString("id");
					String des = rdr.getString("des");
					HashMap<String, String>map = new HashMap<String, String>();
					map.put("stationName", name);
					map.put("id", id);
					map.put("des", des);
					tmpList.add(map);
				}

				return tmpList;
			} catch (Exception e)
			{
				exception = e;
				return tmpList;
			}
		}

		/**
		 * Runs on the UI thread, so it can dismiss the spinner and change views.
		 */
		protected void onPostExecute(ArrayList<HashMap<String, String>> result)
		{
			super.onPostExecute(result);
			if(pd!=null && pd.isShowing())
				pd.dismiss();
			if (exception != null)
			{
				// On failure the reload button replaces the list; its click handler in onResume
				// reverses this and retries.
				btnReload.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
 				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(getApplicationContext(), " Sorry, there was a network error! ", duration);
				// Colors the toast text white by finding the platform message view inside the
				// default toast layout.
				TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
				v.setTextColor(Color.WHITE);
				toast.show();
			}
			else
			{
				// Cleared again and refilled with copies of each map, so the list the adapter
				// reads changes only on the UI thread.
				radioList.clear();
				for (HashMap<String, String> mapItem : result)
				{
					radioList.add(new HashMap<String, String>(mapItem));
				} 
				// A new adapter is built on each successful load, replacing any earlier one.
				adapter = new LazyAdapter(CustomizedListView.this, radioList);
				if(manager.IsAppsAdsActive())
				{ 
					// Ads are mixed in only when the preference flag is on, with the first ad
					// index 2, 10 data items between ads and a limit of 10 ads.
					adapterWrapper = AdsManager.GetAdmobAdmobAdapterInstance(getApplicationContext());
					adapterWrapper.setAdapter(adapter);
					adapterWrapper.setLimitOfAds(10);
					adapterWrapper.setContentAdsLayoutContext(new AppContentAddLayoutContext(R.layout.ad_content));		
					adapterWrapper.setInstallAdsLayoutContext(new AppInstallLayoutContext(R.layout.ad_install));
					adapterWrapper.setNoOfDataBetweenAds(10);
					adapterWrapper.setFirstAdIndex(2);

					// The ListView gets the wrapper, so its row positions count ad rows and no
					// longer equal radioList indices.
					list.setAdapter(adapterWrapper);
					adapter.notifyDataSetChanged();
				}
				else
				{
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			
				
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set on every resume; setting it again replaces the earlier listener.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Without ads the list position is already the radioList index.
				int originalPos = position;
				
				if(manager.IsAppsAdsActive())
				{
				
					if(adapterWrapper!=null)
					{ 
						// map the list position (which includes ad rows) back to the data position
						AdmobAdapterCalculator adapterCalc = adapterWrapper.getAdapterCalculator(); 
						// The calculator needs the fetched ad count and the source item count to
						// know how many ad rows precede the tapped position.
						int fetchedAdsCnt = adapterWrapper.getFetchingAdsCount(); 
						int sourceCnt =  adapterWrapper.getAdapter().getCount();
						originalPos = adapterCalc.getOriginalContentPosition(position, fetchedAdsCnt , sourceCnt);
					}
					
				}
				
				
				// The category's id and name go to RadioListView as the SearchValue and
				// categoryName extras.
				HashMap<String, String> radioMap = radioList.get(originalPos);
				String categoryId = radioMap.get("id");
				String categoryName = radioMap.get("stationName");
				Intent inn = new Intent(getApplicationContext(), RadioListView.class);
				inn.putExtra("SearchValue",categoryId);
				inn.putExtra("categoryName",categoryName);
				startActivity(inn);
				overridePendingTransition(R.anim.anim_slide_out_left, 0);
				// Counts the click through SharedPreferenceManager after the next screen is
				// started.
				SharedPreferenceManager.AppsClickIncrease(getApplicationContext());
	
			} 
		});
		btnReload.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btnReload.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						LoadRadioCategory();
					}
				});
	
		// Each registration here is matched by unregisterReceiver in onPause; adding a receiver
		// here requires removing it there.
		registerReceiver(radioStatusReceiver, new IntentFilter("LiveOnlineRadioStatus"));
		registerReceiver(radioPauseStatusReceiver, new IntentFilter("LiveOnlineRadioPauseStatus"));
		registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));
		// Refreshes the player bar, since playback may have changed while the screen was paused
		// and the receivers were off.
		IncludeExcluseRadioStatus();
	}
	
	private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                // On a "some_msg" extra of "error", stops the player service, resets the buttons
                // to the stopped state and shows the error view; any other message is ignored.
                String message = intent.getStringExtra("some_msg");
                if(message.equals("error"))
                {
                	Intent i = new Intent(getApplicationContext(),VitamioPlayer.class);
                	stopService(i);
                	btnRadioStart.setVisibility(View.VISIBLE);
            		btnRadioStop.setVisibility(View.GONE);
                	ErrorViewer.ShowError(CustomizedListView.this);
                }
                
         
        }
};
	
	private BroadcastReceiver closeAppBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{ 
			// Finishes this activity on any broadcast it receives.
			finish();
		}
	};

	//set currently live radio status
	private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Re-reads the playing state on each broadcast.
			IncludeExcluseRadioStatus();
		}
	};
	private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		
			// A pause broadcast only swaps to the start button and leaves the player service
			// alone.
			btnRadioStop.setVisibility(View.GONE);
			btnRadioStart.setVisibility(View.VISIBLE);

		}
	};
	
	/**
	 * The bar shows only when MainActivity.isRadioPlaying; its buttons then follow
	 * VitamioPlayer.isServiceRunning, so a station can be shown while playback is stopped.
	 */
	private void IncludeExcluseRadioStatus()
	{
		// if current playing radio is running.
		if (MainActivity.isRadioPlaying)
		{
			SharedPreferences currentPlayingRadio = getApplicationContext().getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE);
			// Name stored under "Radio" in the CurrentlyPlayingRadio preferences, or an empty
			// string if none was saved.
			String radioName = currentPlayingRadio.getString("Radio", "");
			SetCurrentRadioImage();
			radioPlayerContainer.setVisibility(View.VISIBLE);
			// Selection lets the name scroll when the text view's layout uses marquee.
			txtRadioPlayerName.setSelected(true);
			txtRadioPlayerName.setText(radioName);
			
			btnRadioStop.setVisibility(VitamioPlayer.isServiceRunning == true ? View.VISIBLE : View.GONE);
			btnRadioStart.setVisibility(VitamioPlayer.isServiceRunning == true  ? View.GONE : View.VISIBLE);
		}
		else
		{
			radioPlayerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * Used to display radio image when user comes from different activity
	 * 
	 */
	private void SetCurrentRadioImage()
	{
 		Bitmap image = MainActivity.radioImage;
		// With no cached bitmap, a bundled drawable is set as the background instead.
		if(image == null)
			currentRadioPlayerImage.setBackgroundResource(R.drawable.rihanna);
		else
			currentRadioPlayerImage.setImageBitmap(image);
	}
	
	@Override
	public void onBackPressed()
	{
		// Replaces the default back action, so back never leaves this screen directly; the dialog
		// matches the menu-key one.
		final SweetAlertDialog d = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
				.setContentText("Do you  want to close\nLive Online Radio?")
				.setCancelText("Rate us")
				.setConfirmText("Yes")
				.showCancelButton(true)
				.setNeutralButton("No", new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog)
					{
						sweetAlertDialog.cancel();
					}
				} )
				.setCustomImage(R.drawable.ic_launcher)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() 
						{
							@Override
							public void onClick(SweetAlertDialog sDialog) 
							{	 
								final String appPackageName = getApplicationContext().getPackageName();	
								Uri uri = Uri.parse("market://details?id=" + appPackageName);	
								Intent goToMarket = new Intent( Intent.ACTION_VIEW,uri);	
								goToMarket.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
								try 
								{
									startActivity(goToMarket);
								} 
								catch (ActivityNotFoundException e) 
								{
									startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" 
											+ getApplicationContext().getPackageName())));
								}
								NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
								notificationManager.cancel(1); 
								
								Intent s = new Intent(getApplicationContext(),VitamioPlayer.class);
								stopService(s);
								
								s = new Intent(getApplicationContext(),ForegroundService.class);
								s.setAction("com.apps.liveonlineradio.action.stopforeground");
								startService(s);
								
								sDialog.cancel();
								Utils.ClearAllActivity();
								
							}
						})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() 
						{
							@Override
							public void onClick(SweetAlertDialog sDialog) 
							{
								NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
								notificationManager.cancel(1); 
								Intent s = new Intent(getApplicationContext(),VitamioPlayer.class);
								stopService(s);
								
								s = new Intent(getApplicationContext(),ForegroundService.class);
								s.setAction("com.apps.liveonlineradio.action.stopforeground");
								startService(s);
								
								sDialog.cancel();
								Utils.ClearAllActivity();
								Utils.AppExit(CustomizedListView.this);
								
							}
						});
		d.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				TextView text = (TextView) (((SweetAlertDialog) dialog).findViewById(R.id.title_text));
				text.setGravity(Gravity.LEFT);
				text.setSingleLine(false);
			}
		});
		d.show();
		Button btn = (Button) d.findViewById(R.id.cancel_button);
		if(btn!=null)
		{
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(8);
			shape.setColor(Color.parseColor("#ffff8800"));
			btn.setTextColor(Color.WHITE);
			btn.setPadding(1, 4, 1, 4);
			btn.setBackground(shape);
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases ads held by the wrapper and dismisses the spinner, so no dialog window outlives
		// the activity if it is destroyed mid-load.
		if(adapterWrapper!=null)
			adapterWrapper.destroyAds();
		if(pd!=null && pd.isShowing())
			pd.dismiss();
				 
	}
	
	@Override
    protected void onPause()
	{
		// Mirrors onResume's registrations; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unregisterReceiver(radioStatusReceiver);
		unregisterReceiver(radioPauseStatusReceiver);
		unregisterReceiver(mediaPlayerRcver);
        super.onPause();
    }
	 
	public void SearchRadio(View btnSearch)
	{
		// Opens the search screen with a slide-up animation; the View argument is not used.
		Intent searchRadio = new Intent(getApplicationContext(),SearchRadioList.class); 
		startActivity(searchRadio);
		overridePendingTransition(R.anim.anim_slide_in_up, 0);
	}

	public void GetRecordedList(View btnRecordedList)
	{
		Intent recordedListView = new Intent(getApplicationContext(), RecordedListActivity.class);
		startActivity(recordedListView);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);

	}

	public void GetUserDeaultRadio(View imgBtnUserLocation)
	{
		// Runs LocalRadioFetcher for this activity with the flag set to true; the fetcher handles
		// the result.
		LocalRadioFetcher radioFetcher = new LocalRadioFetcher(CustomizedListView.this,true);
		radioFetcher.execute();
	}
	
	
	public void GetCategoryList(View btnCatList)
	{
		// Categories are already shown on this screen
	}
	
	public void GetBookmarkList(View btnBookmarkList)
	{ 
		Intent bookmarkedRadioList = new Intent(getApplicationContext(), BookmarkedRadioActivity.class);
		// The "b" choiceType goes to BookmarkedRadioActivity.
		String ChoiceType="b";
		bookmarkedRadioList.putExtra("choiceType", ChoiceType );
		startActivity(bookmarkedRadioList);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);

	}

	public void GetCurrentPlayingList(View btnLastPlayingList)
	{
		// The "c" choiceType goes to UserChoiceActivity.
		String ChoiceType="c";
		Intent bookmarkedRadioList = new Intent(getApplicationContext(), UserChoiceActivity.class);
		bookmarkedRadioList.putExtra("choiceType", ChoiceType );

		startActivity(bookmarkedRadioList);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);

	}
	
}
