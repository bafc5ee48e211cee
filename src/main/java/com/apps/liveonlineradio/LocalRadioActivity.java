/*
 * Shows the radio stations of one category or search value as a scrolling list, fetched as JSON
 * from a web service, and lets the user open a station in the player screen. onCreate reads the
 * search value and category name from the launching intent, then FetchRadio loads the first page
 * and installs the list adapter, wrapped with ads when they are enabled. Scrolling to the end runs
 * LoadMoreRadio, which appends further chunks of 15 until the list size matches the server's
 * total. Broadcast receivers registered in onResume and removed in onPause keep the mini player
 * bar in step with the playback service.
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

import com.clockbyte.admobadapter.AdmobAdapterCalculator;
import com.clockbyte.admobadapter.AdmobAdapterWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalRadioActivity extends Activity {
    /**
     * Search value from the launching intent's "SearchValue" extra; both fetch tasks send it to
     * the server to pick which stations come back.
     */
    String cat = "";
    ListView list;
    AdmobAdapterWrapper adapterWrapper;
    radioLazyAdapter adapter;
    ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();
    JSONArray jsonArray;
    /**
     * Static, so it outlives this instance; it is copied into every row map and into the extras
     * passed to the player screen.
     */
    static String Category_Name = "";
    private GestureDetectorCompat gDetect;
    private ProgressDialog pd;
    private Button btnLoadMore;
    private Button btnReload;
    SharedPreferenceManager manager;
    static final String URL = "http://apps.streamhub.example/androidWebService/b.php";
    static final String URL_CHUNK_RADIO = "http://apps.streamhub.example/androidWebService/GetRadioChunk.php";
    static final String RELATED_RADIO_URL = "http://apps.streamhub.example/androidWebService/relatedRadio.php";
    /**
     * Offset sent to the chunk service; LoadMoreRadio raises it by 15 before each request, so the
     * first load-more asks for offset 15, the second for 30.
     */
    int current_page = 0;
    /**
     * Total station count reported by the server; the scroll listener compares it to radioList's
     * size to decide whether more pages remain.
     */
    int totalRecord = 0;
    ImageButton btnBack;
    ImageButton btnSearch;
    ImageButton btnCatList;
    ImageButton btnFav;
    ImageButton btnRecent;
    ImageButton btnRadioStart;
    ImageButton btnRadioStop;
    TextView txtRadioPlayerName;
    LinearLayout radioPlayerContainer;
    ImageView currentRadioPlayerImage;
    ImageButton btnRadioMenu;

    /**
     * Reacts to playback failures: when the "some_msg" extra equals "error" it stops the player
     * service, flips the bar back to the play button and shows the shared error screen.
     */
    private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("some_msg").equals("error")) {
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                stopService(basicPlayerServiceIntent);

                btnRadioStart.setVisibility(View.VISIBLE);
                btnRadioStop.setVisibility(View.GONE);

                ErrorViewer.ShowError(LocalRadioActivity.this);
            }
        }
    };
    /**
     * Fires on a playing-status broadcast and redraws the mini player bar from the static playback
     * flags.
     */
    private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            IncludeExcluseRadioStatus();
        }
    };
    /**
     * A pause broadcast only swaps the buttons, leaving the bar visible with the stop button
     * hidden and play shown.
     */
    private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            btnRadioStop.setVisibility(View.GONE);
            btnRadioStart.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the window rejects it.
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
        ImageButton imgBtnUserLocation = (ImageButton) findViewById(R.id.imgBtnUserLocation);
        btnRadioMenu = (ImageButton) findViewById(R.id.imgBtnRadioMenu);

        imgBtnUserLocation.setImageResource(R.drawable.location_active);

        list = (ListView) findViewById(R.id.list);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");

        gDetect = new GestureDetectorCompat(this, new GestureListener());

        btnBack.setVisibility(View.VISIBLE);
        btnCatList.setVisibility(View.VISIBLE);
        btnFav.setVisibility(View.VISIBLE);
        btnRecent.setVisibility(View.VISIBLE);

        // Either extra may be absent; cat is sent unchanged to the server and Category_Name is
        // copied into row maps and player extras.
        cat = intent.getStringExtra("SearchValue");
        Category_Name = intent.getStringExtra("categoryName");
        manager = new SharedPreferenceManager(getApplicationContext());

        FirebaseWrapper.LogActivitySession(this);
        // Ads are initialised only when the preference says they are on; the item click handler
        // and FetchRadio check the same flag to decide whether the list holds an ads wrapper.
        if (manager.IsAppsAdsActive()) {
            AdsManager.InitMobileAds(this);
        }
        Utils.AddActivity("LocalRadioActivity", this);

        // Starts the first fetch before the listeners below are attached; results arrive
        // asynchronously, so nothing can be clicked before the handlers exist.
        LoadRadio();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getApplication(), CustomizedListView.class);
                // CLEAR_TOP returns to an existing category list in the back stack instead of
                // stacking a new copy on top of it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });

        btnLoadMore.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMoreRadio _fetchRadio = new LoadMoreRadio();
                _fetchRadio.execute();
            }
        });
        // Fires when scrolling ends; more pages are requested only while the loaded count differs
        // from totalRecord, e.g. with totalRecord 40 and 15 rows loaded another chunk is fetched.
        list.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                if (radioList.size() != totalRecord) {
                    LoadMoreRadio _fetchRadio = new LoadMoreRadio();
                    _fetchRadio.execute();
                }
            }
        });
        // Play starts the player service and swaps to the stop button at once, then updates the
        // notification to match.
        btnRadioStart.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                startService(basicPlayerServiceIntent);

                btnRadioStart.setVisibility(View.GONE);
                btnRadioStop.setVisibility(View.VISIBLE);
                AppNotification.getInstance().UpdateNotificationForPlayClick(LocalRadioActivity.this);
            }
        });
        // Stop ends the service entirely rather than pausing it, and mirrors the change in the
        // notification.
        btnRadioStop.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                stopService(basicPlayerServiceIntent);
                btnRadioStart.setVisibility(View.VISIBLE);
                btnRadioStop.setVisibility(View.GONE);
                AppNotification.getInstance().UpdateNotificationForPauseClick(LocalRadioActivity.this);
            }
        });

        // Tapping the mini player bar reopens the player with the intent data stored in
        // preferences by the last station selection, then closes this list.
        radioPlayerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());
                startActivity(sfm.GetPIntentDataFromPreference());
                finish();
            }
        });

        FirebaseWrapper.LogToFirebaseActivityView(this, "Radio_Page");
        CreateMenu();
    }

    /**
     * Each load creates a fresh progress dialog; FetchRadio's onPostExecute dismisses it on both
     * success and error.
     */
    private void LoadRadio() {
        ShowProgress();
        FetchRadio _fetchRadio = new FetchRadio(LocalRadioActivity.this);
        _fetchRadio.execute();
    }

    private void ShowProgress() {
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle("");
        pd.setMessage("Loading radio...");
        // A touch outside dismisses the spinner, but the fetch keeps running and still fills the
        // list.
        pd.setCanceledOnTouchOutside(true);
        pd.show();
    }

    /**
     * Builds the overflow menu on each tap of the menu button, so it always reflects the current
     * result of Utils.MenuItems.
     */
    private void CreateMenu() {
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(final View v) {

                PopupMenu popup = new PopupMenu(LocalRadioActivity.this, v);
                // The popup resource is inflated and then cleared, so only the labels from
                // Utils.MenuItems appear.
                popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
                popup.getMenu().clear();

                final ArrayList<String> menu = Utils.MenuItems();

                for (int i = 0; i < menu.size(); i++) {
                    // Each item's id is its index in the menu list, which lets the click handler
                    // map the id straight back to its label.
                    popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));
                    MenuItem m = popup.getMenu().getItem(i);
                    SpannableString s = new SpannableString(menu.get(i));
                    // The white span colours the title text, since MenuItem titles accept styled
                    // text.
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
                    m.setTitle(s);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int selectedItemIndex = item.getItemId();
                        // Actions are chosen by label text; a label that matches none of the
                        // branches is still reported as handled.
                        String selectedMenu = menu.get(selectedItemIndex);
                        if (selectedMenu.equals("Exit")) {
                            Utils.AppExit(LocalRadioActivity.this);
                        } else if (selectedMenu.equals("Rate us")) {
                            Utils.RateUs(LocalRadioActivity.this);
                        } else if (selectedMenu.equals("Like us")) {
                            Utils.LikeUs(LocalRadioActivity.this);
                        } else if (selectedMenu.equals("Contact us")) {
                            Utils.ContactUs(LocalRadioActivity.this);
                        } else if (selectedMenu.equals("Submit")) {
                            Utils.Submit(LocalRadioActivity.this);
                        }

                        return true;
                    }
                });
                popup.show();
            }

        };
        btnRadioMenu.setOnClickListener(listener);
        btnRadioMenu.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.setClass(getApplication(), CustomizedListView.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Handlers are attached on each resume; the click handler maps the tapped row to a station
        // and opens the player with that station and a slice of the list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int originalPos;
                try {
                    if (manager.IsAppsAdsActive()) {
                        // map the clicked position back to the data position, skipping ads
                        AdmobAdapterCalculator adapterCalc = adapterWrapper.getAdapterCalculator();
                        int fetchedAdsCnt = adapterWrapper.getFetchingAdsCount();
                        int sourceCnt = adapterWrapper.getAdapter().getCount();
                        // With ads interleaved, list positions include ad rows, so the calculator
                        // converts the tapped position to an index into radioList using the ads
                        // fetched so far and the source count.
                        originalPos = adapterCalc.getOriginalContentPosition(position, fetchedAdsCnt, sourceCnt);
                    } else {
                        originalPos = position;
                    }

                    if (radioList == null) {
                        return;
                    }
                    // A position past the last station, e.g. index 15 when only 15 rows (0 to 14)
                    // exist, cannot be opened, so the user is asked to tap again.
                    if (radioList.size() - 1 < originalPos) {
                        Toast.makeText(getApplicationContext(), "Please select again.",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    HashMap<String, String> song = radioList.get(originalPos);

                    final String link = song.get("link");
                    final String rid = song.get("rid");
                    final String radioName = song.get("stationName");


                    Intent go = new Intent(getApplicationContext(), MainActivity.class);
                    go.putExtra("stationLink", link);
                    go.putExtra("rid", rid);
                    go.putExtra("catId", song.get("categoryId"));
                    go.putExtra("Category_Name", Category_Name);
                    go.putExtra("radioName", radioName);

                    // Copies at most 21 stations, since count runs from 0 to 20 before the break,
                    // so the player screen receives a short list rather than the whole result.
                    ArrayList<HashMap<String, String>> selectedList = new ArrayList<HashMap<String, String>>();
                    int count = 0;
                    for (HashMap<String, String> mapItem : radioList) {

                        if (count > 20) {
                            break;
                        }
                        selectedList.add(new HashMap<>(mapItem));
                        count += 1;
                    }
                    // A trailing row with rid "-1" and an empty link is appended as a "Load More"
                    // entry for the player screen's list.
                    if (selectedList.size() > 0) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("stationName", "Load More " + Category_Name + " Radio");
                        map.put("link", "");
                        map.put("img", "");
                        map.put("rid", "-1");
                        selectedList.add(map);
                    }
                    go.putExtra("radioList", selectedList);

                    SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());
                    // Stores the selection so the mini player bar can later rebuild the player
                    // intent from preferences.
                    sfm.SaveSelectedRadioDataInSharedPreference(link, rid, song.get("categoryId"), Category_Name, radioName);
                    startActivity(go);
                    overridePendingTransition(R.anim.anim_slide_out_left, 0);
                    // Increments the stored click counter after each station is opened.
                    SharedPreferenceManager.AppsClickIncrease(getApplicationContext());


                } catch (Exception e) {
                    Log.e("LocalRadioActivity", "Cannot open the station", e);
                }

            }

        });
        // Reload hides itself, shows the list again and refetches from scratch, since FetchRadio
        // and this handler both clear radioList.
        btnReload.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Reloading",
                        Toast.LENGTH_LONG).show();
                btnReload.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                radioList.clear();
                LoadRadio();
            }
        });


        //Register stream status receiver
        registerReceiver(radioStatusReceiver, new IntentFilter("LiveOnlineRadioStatus"));
        // Receivers are registered here and unregistered in onPause, so they only run while the
        // screen is in the foreground; the calls must stay paired, as unregistering a receiver
        // that was never registered throws.
        registerReceiver(radioPauseStatusReceiver, new IntentFilter("LiveOnlineRadioPauseStatus"));
        registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));

        // Broadcasts sent while the screen was paused were missed, so the bar is refreshed
        // directly on resume.
        IncludeExcluseRadioStatus();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(radioStatusReceiver);
        unregisterReceiver(radioPauseStatusReceiver);
        unregisterReceiver(mediaPlayerRcver);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads wrapper exists only when ads were enabled and a fetch succeeded, hence the null
        // check.
        if (adapterWrapper != null)
            adapterWrapper.destroyAds();
        // Dismissing a still-showing dialog here keeps it from leaking the destroyed activity's
        // window.
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    /**
     * Shows the mini player bar only while MainActivity reports playback; the station name comes
     * from the "CurrentlyPlayingRadio" preferences and falls back to an empty string.
     */
    private void IncludeExcluseRadioStatus() {
        if (MainActivity.isRadioPlaying) {

            SharedPreferences shrd = getApplicationContext().getSharedPreferences("CurrentlyPlayingRadio", MODE_PRIVATE);
            String radioName = shrd.getString("Radio", "");

            radioPlayerContainer.setVisibility(View.VISIBLE);
            txtRadioPlayerName.setText(radioName);

            // Stop is shown while the player service is running and play otherwise, so the bar
            // matches the real service state on return.
            btnRadioStop.setVisibility(VitamioPlayer.isServiceRunning ? View.VISIBLE : View.GONE);
            btnRadioStart.setVisibility(VitamioPlayer.isServiceRunning ? View.GONE : View.VISIBLE);
            SetCurrentRadioImage();
        } else {
            radioPlayerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the bitmap held by MainActivity, or a bundled drawable as the background when none is
     * set.
     */
    private void SetCurrentRadioImage() {
        Bitmap image = MainActivity.radioImage;
        if (image == null) {
            currentRadioPlayerImage.setBackgroundResource(R.drawable.rihanna);
        } else {
            currentRadioPlayerImage.setImageBitmap(image);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The activity's normal dispatch runs first so child views still get every touch; the
        // gesture detector's result is what is returned.
        super.dispatchTouchEvent(e);
        return this.gDetect.onTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return this.gDetect.onTouchEvent(event);
    }

    public void GetUserDeaultRadio(View imgBtnUserLocation) {
    }

    public void GetCategoryList(View btnCatList) {
        Intent categoryListView = new Intent(getApplicationContext(), CustomizedListView.class);
        // NEW_TASK with CLEAR_TASK wipes the current task, so the category list becomes the only
        // screen left.
        categoryListView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(categoryListView);
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
        finish();
    }

    public void GetRecordedList(View btnRecordedList) {
        Intent recordedListView = new Intent(getApplicationContext(), RecordedListActivity.class);
        startActivity(recordedListView);
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetBookmarkList(View btnBookmarkList) {

        Intent bookmarkedRadioList = new Intent(getApplicationContext(), BookmarkedRadioActivity.class);
        String ChoiceType = "b";
        // The "b" choice type is passed to the bookmark screen, while the recent list below passes
        // "c" to a different activity.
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

    public void SearchRadio(View btnSearch) {
        Intent searchRadio = new Intent(getApplicationContext(), SearchRadioList.class);
        startActivity(searchRadio);
        overridePendingTransition(R.anim.anim_slide_in_up, 0);
    }

    public class FetchRadio extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        private Exception exception;

        /**
         * The list is cleared and the adapter notified before the fetch starts; LoadRadio builds
         * the task on the UI thread, so runOnUiThread runs this at once.
         */
        public FetchRadio(LocalRadioActivity radioListView) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    radioList.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            XMLParser parser = new XMLParser();
            final ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();

            try {
                // Sends cat to the base service; any parse or network failure jumps to the catch,
                // leaving tmpList with whatever rows were already read.
                String jason = parser.getJasonFromUrl(URL, cat);
                jsonArray = null;
                JSONObject jObj = new JSONObject(jason);
                jsonArray = jObj.getJSONArray("radioData");

                int l = jsonArray.length();
                Log.e("Array Length", "Length" + (l));
                for (int i = 0; i < l; i++) {
                    JSONObject rdr = jsonArray.getJSONObject(i);

                    String name = rdr.getString("name");
                    String link = rdr.getString("url");
                    String img = rdr.getString("img");
                    String rid = rdr.getString("id");
                    String categoryId = rdr.getString("categoryId");
                    // Every row carries totalRecord and each one overwrites the field, so the last
                    // row's value is the one kept.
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
                // The exception is recorded only inside the pd check; LoadRadio always creates the
                // dialog before the task, so on that path errors are recorded and shown in
                // onPostExecute.
                if (pd != null) {
                    pd.dismiss();
                    this.exception = e;
                }
            }
            return tmpList;
        }

        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            // On a recorded error the list is hidden and the reload button shown, so the user can
            // retry through the reload handler.
            if (this.exception != null) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                btnReload.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);

                Toast toast = Toast.makeText(getApplicationContext(), " Sorry, there was a network error! ", Toast.LENGTH_LONG);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                v.setTextColor(Color.WHITE);
                toast.show();
                return;
            }
            for (HashMap<String, String> mapItem : result) {
                radioList.add(new HashMap<String, String>(mapItem));
            }
            // A new adapter is built on each successful fetch over the shared radioList, so
            // LoadMoreRadio can append to the same list and notify this adapter.
            adapter = new radioLazyAdapter(LocalRadioActivity.this, radioList);

            if (manager.IsAppsAdsActive()) {
                adapterWrapper = AdsManager.GetAdmobAdmobAdapterInstance(getApplicationContext());
                adapterWrapper.setAdapter(adapter);

                // At most 10 ads, the first at list index 2 and one after every 10 stations; the
                // click handler's position mapping depends on this layout.
                adapterWrapper.setLimitOfAds(10);
                adapterWrapper.setContentAdsLayoutContext(new AppContentAddLayoutContext(R.layout.ad_content));
                adapterWrapper.setInstallAdsLayoutContext(new AppInstallLayoutContext(R.layout.ad_install));
                adapterWrapper.setNoOfDataBetweenAds(10);
                adapterWrapper.setFirstAdIndex(2);


                list.setAdapter(adapterWrapper);
                adapter.notifyDataSetChanged();
            } else {
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            if (pd != null && pd.isShowing())
                pd.dismiss();

        }

    }

    /**
     * Fetches the next chunk of 15 stations after the current offset and appends it to radioList
     * without rebuilding the adapter.
     */
    private class LoadMoreRadio extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            ArrayList<HashMap<String, String>> tmpList = new ArrayList<HashMap<String, String>>();

            try {
                current_page += 15;

                XMLParser parser = new XMLParser();
                String jason = parser.getJasonFromUrl(URL_CHUNK_RADIO, cat, current_page);
                // A null response returns null, which onPostExecute treats as nothing to add.
                if (jason == null)
                    return null;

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
                // Errors keep the rows parsed before the failure, and that partial list is still
                // appended.
                if (pd != null)
                    pd.dismiss();
            }

            return tmpList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            if (result != null && result.size() > 0) {
                // The first visible row is read before appending, and the list is then set one row
                // below it, moving the view forward slightly as the new rows arrive.
                int currentPosition = list.getFirstVisiblePosition();
                for (HashMap<String, String> mapItem : result) {
                    radioList.add(new HashMap<String, String>(mapItem));
                }

                list.setSelectionFromTop(currentPosition + 1, 0);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Detects flings of more than 50 pixels with a speed above 50 on the dominant axis; a left
     * fling only changes the pending transition animation and never navigates.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private float flingMin = 50;
        private float velocityMin = 50;

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            float diffX = event2.getX() - event1.getX();
            float diffY = event2.getY() - event1.getY();

            float xD = Math.abs(diffX);
            float yD = Math.abs(diffY);
            float xV = Math.abs(velocityX);
            float yV = Math.abs(velocityY);

            boolean triggerRightFling = false;
            boolean triggerLeftFling = false;

            // A mostly horizontal fling, e.g. diffX 120, diffY 30, velocityX 400, counts as left
            // when moving right (diffX > 0) and right otherwise.
            if ((xD > yD) && (xD > this.flingMin) && (xV > this.velocityMin)) {
                if (diffX > 0)
                    triggerLeftFling = true;
                else
                    triggerRightFling = true;
            } else if ((yD > this.flingMin) && (yV > this.velocityMin)) {
                // Any other fling long and fast enough vertically is classed by direction, a
                // downward drag counting as left.
                if (diffY > 0)
                    triggerLeftFling = true;
                else
                    triggerRightFling = true;
            }

            if ((triggerRightFling == false) && (triggerLeftFling == true))
                LocalRadioActivity.this
                        .overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
