/*
 * The player screen. onCreate reads the station and neighbour list from its intent, wires the
 * buttons, registers three receivers and then calls PlayRadio. PlayRadio restarts VitamioPlayer
 * only when the link differs from the "url" stored in preferences, and then fetches the picture
 * off the UI thread. When the fetch ends, it starts ForegroundService with the station's extras.
 * The static flags are shared with the list screens through the "LiveOnlineRadioStatus" broadcast.
 * The receivers are registered in onCreate and removed in onDestroy.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player screen: plays the station it is opened with through VitamioPlayer, posts the
 * notification through ForegroundService and lists the neighbouring stations.
 */
public class MainActivity extends Activity {
	/**
	 * True while a station is chosen for playing; the list screens show their player bar then.
	 */
	public static boolean isRadioPlaying = false;
	/**
	 * The playing station's picture for the player bar; null shows the placeholder.
	 */
	public static Bitmap radioImage = null;
	/**
	 * True while this screen exists, so the notification buttons hand their work to it.
	 */
	public static boolean activityAlive = false;

	/**
	 * The station now shown; PlayRadio overwrites all six, and bookmark, share and the foreground
	 * extras read them.
	 */
	String stationLink, rid, catId, Category_Name, radioName, radioImageUrl;
	ArrayList<HashMap<String, String>> radioList;
	TextView txtRadioName, txtCategoryName, txtBufferingStatus;
	ImageView imgRadio;
	ImageButton btnRadioStart, btnRadioStop, btnBookmark, btnShare;
	ListView list;
	DBManager db;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		activityAlive = true;

		imgRadio = (ImageView) findViewById(R.id.radioStationImage);
		txtRadioName = (TextView) findViewById(R.id.txtPlayingRadioName);
		txtCategoryName = (TextView) findViewById(R.id.txtCategoryName);
		txtBufferingStatus = (TextView) findViewById(R.id.txtBufferingStatus);
		btnRadioStart = (ImageButton) findViewById(R.id.imgBtnRadioStart);
		btnRadioStop = (ImageButton) findViewById(R.id.imgBtnRadioStop);
		btnBookmark = (ImageButton) findViewById(R.id.imgBtnBookmark);
		btnShare = (ImageButton) findViewById(R.id.imgBtnShare);
		list = (ListView) findViewById(R.id.list);
		db = new DBManager(getApplicationContext());

		Intent intent = getIntent();
		// With no list in the intent, no adapter is set and the list stays empty.
		radioList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("radioList");
		if (radioList != null)
			list.setAdapter(new radioLazyAdapter(this, radioList));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> station = radioList.get(position);
				// The last row, "Load More ... Radio", goes back to the station list.
				if (station.get("rid").equals("-1")) {
					finish();
					return;
				}
				// The screen's current category name is kept, not one read from the row.
				PlayRadio(station.get("link"), station.get("rid"), station.get("categoryId"), Category_Name,
						station.get("stationName"), station.get("img"));
			}
		});
		btnRadioStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartRadio();
				// The player starts first, and then the notification is switched to match.
				AppNotification.getInstance().UpdateNotificationForPlayClick(MainActivity.this);
			}
		});
		btnRadioStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StopRadio();
				AppNotification.getInstance().UpdateNotificationForPauseClick(MainActivity.this);
			}
		});
		btnBookmark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saved with the mark "b", whereas PlayRadio saves each played station with "c".
				db.SaveUserChoiceInDB(rid, radioName, "b");
				Toast.makeText(getApplicationContext(), radioName + " added to favourites", Toast.LENGTH_SHORT).show();
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShareLinkFetcher(MainActivity.this, radioName, Category_Name).execute();
			}
		});

		// Registered before PlayRadio starts the player, so the player's first state and buffering
		// broadcasts are caught.
		registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));
		registerReceiver(bufferingReceiver, new IntentFilter("buffering"));
		IntentFilter notificationFilter = new IntentFilter("playLiveOnlineRadio");
		notificationFilter.addAction("pauseLiveOnlineRadio");
		notificationFilter.addAction("stopLiveOnlineRadio");
		// One receiver takes all three notification actions; its else branch handles
		// "stopLiveOnlineRadio".
		registerReceiver(notificationReceiver, notificationFilter);

		VitamioPlayer.ActivitySetter(this);
		Utils.AddActivity("MainActivity", this);
		FirebaseWrapper.LogActivitySession(this);
		FirebaseWrapper.LogToFirebaseActivityView(this, "Player_Page");

		String image = intent.getStringExtra("radioImage");
		// Runs last because it uses the views, db and receivers set up above.
		PlayRadio(intent.getStringExtra("stationLink"), intent.getStringExtra("rid"), intent.getStringExtra("catId"),
				intent.getStringExtra("Category_Name"), intent.getStringExtra("radioName"), image);
	}

	/**
	 * Shows the station and plays it. The player is restarted only when the link differs from
	 * the one it plays, so reopening the screen for the playing station keeps it going.
	 */
	private void PlayRadio(String link, String radioId, String categoryId, String categoryName, String name, String image) {
		stationLink = link;
		rid = radioId;
		catId = categoryId;
		Category_Name = categoryName;
		radioName = name;
		radioImageUrl = image;
		// When no picture came with the intent, the neighbour list is searched by link. If several
		// stations share the link, the last one wins.
		if (radioImageUrl == null && radioList != null) {
			for (HashMap<String, String> station : radioList) {
				if (link.equals(station.get("link")))
					radioImageUrl = station.get("img");
			}
		}
		txtRadioName.setText(radioName);
		txtCategoryName.setText(Category_Name);

		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Example: "url" holds A. Reopening with A skips the restart; opening with B stores B,
		// stops the player and starts it again. commit() writes synchronously, so B is stored
		// before the service starts.
		if (!link.equals(myPrefs.getString("url", ""))) {
			myPrefs.edit().putString("url", link).commit();
			// VitamioPlayer reads the link when it is created, so it is started anew.
			stopService(new Intent(getApplicationContext(), VitamioPlayer.class));
			StartRadio();
			// Cleared so the player bars show the placeholder until the new picture arrives.
			radioImage = null;
			new RadioImageFetcher().execute(radioImageUrl);
		}
		// When the link did not change, the buttons follow whether the player service is running.
		SetButtons(VitamioPlayer.isServiceRunning);
		// The placeholder goes first and is replaced when a fetched picture is held.
		imgRadio.setImageResource(R.drawable.rihanna);
		if (radioImage != null)
			imgRadio.setImageBitmap(radioImage);

		getSharedPreferences("CurrentlyPlayingRadio", MODE_PRIVATE).edit().putString("Radio", radioName).commit();
		isRadioPlaying = true;
		// Tells the list screens to refresh their player bars.
		sendBroadcast(new Intent("LiveOnlineRadioStatus"));
		// Each play is saved with the mark "c".
		db.SaveUserChoiceInDB(rid, radioName, "c");
	}

	/**
	 * Fetches the station's picture, then posts the notification with it.
	 */
	private class RadioImageFetcher extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... url) {
			// A missing or empty link gives a null picture, but onPostExecute still starts the
			// foreground notification, without a picture.
			if (url[0] == null || url[0].length() == 0)
				return null;
			return radioLazyAdapter.LoadBitmap(url[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Stored even when null, so the player bars fall back to the placeholder.
			radioImage = bitmap;
			if (bitmap != null)
				imgRadio.setImageBitmap(bitmap);
			Intent foreground = new Intent(getApplicationContext(), ForegroundService.class);
			foreground.setAction("com.apps.liveonlineradio.action.startforeground");
			foreground.putExtra("radioName", radioName);
			foreground.putExtra("Category_Name", Category_Name);
			foreground.putExtra("stationLink", stationLink);
			foreground.putExtra("rid", rid);
			foreground.putExtra("catId", catId);
			foreground.putExtra("radioImage", radioImageUrl);
			foreground.putExtra("radioBitmap", bitmap);
			startService(foreground);
			// The player bars pick up the picture.
			sendBroadcast(new Intent("LiveOnlineRadioStatus"));
		}
	}

	private void StartRadio() {
		startService(new Intent(getApplicationContext(), VitamioPlayer.class));
		// Only the close action clears this flag; pausing through StopRadio leaves the station
		// chosen.
		isRadioPlaying = true;
		SetButtons(true);
	}

	private void StopRadio() {
		stopService(new Intent(getApplicationContext(), VitamioPlayer.class));
		SetButtons(false);
	}

	private void SetButtons(boolean playing) {
		btnRadioStart.setVisibility(playing ? View.GONE : View.VISIBLE);
		btnRadioStop.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("some_msg");
			// "true" shows the stop button; "error" stops the player and shows the error; any
			// other message is ignored.
			if (message.equals("true")) {
				SetButtons(true);
			} else if (message.equals("error")) {
				StopRadio();
				ErrorViewer.ShowError(MainActivity.this);
			}
		}
	};

	private BroadcastReceiver bufferingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			txtBufferingStatus.setText(intent.getStringExtra("BufferingStatus"));
		}
	};

	/**
	 * The notification's play, pause and close buttons, handed on by ForegroundService's
	 * receivers while this screen exists.
	 */
	private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("playLiveOnlineRadio")) {
				StartRadio();
			} else if (action.equals("pauseLiveOnlineRadio")) {
				StopRadio();
			} else {
				// Closing stops the player, asks ForegroundService to remove the notification,
				// clears the playing flag and tells the player bars.
				StopRadio();
				Intent stopIntent = new Intent(getApplicationContext(), ForegroundService.class);
				stopIntent.setAction("com.apps.liveonlineradio.action.stopforeground");
				startService(stopIntent);
				isRadioPlaying = false;
				sendBroadcast(new Intent("LiveOnlineRadioStatus"));
			}
		}
	};

	@Override
	protected void onDestroy() {
		activityAlive = false;
		// Each receiver registered in onCreate is removed here; unregistering one that was never
		// registered would throw IllegalArgumentException.
		unregisterReceiver(mediaPlayerRcver);
		unregisterReceiver(bufferingReceiver);
		unregisterReceiver(notificationReceiver);
		super.onDestroy();
	}
}
