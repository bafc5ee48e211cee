/*
 * Shows the user's favourite ("b") or recently played ("c") stations. onCreate reads the choice
 * type from the launching intent and loads the stored choices from DBManager. FetchUserhoice sends
 * those choices to the web service and turns the JSON reply into the radioList maps that
 * radioLazyAdapter displays. Tapping a row saves the station through SharedPreferenceManager and
 * opens MainActivity. A mini player bar mirrors playback flags held as statics in MainActivity and
 * VitamioPlayer, and broadcasts refresh it through receivers that are registered only between
 * onResume and onPause.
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
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChoiceActivity extends Activity {

    /**
     * Endpoint queried with the stored choices; the reply must be a JSON object holding a
     * radioData array.
     */
    static final String URL = "http://apps.streamhub.example/androidWebService/UserChoice.php";
    static String Category_Name="";

    /**
     * Last parsed radioData array, written on the background thread by FetchUserhoice.
     */
    JSONArray jsonArray;
    ListView list;
    /**
     * Category id of the most recently parsed station; each row of the fetch overwrites it.
     */
    String cat = "";
    /**
     * One map per station with keys stationName, link, img, rid, Category_Name and catId. The
     * adapter shares this same list, so the shown code changes it only on the UI thread.
     */
    ArrayList<HashMap<String, String>> radioList = new ArrayList<>();
    /**
     * Null until the first successful fetch finishes; the row-adding runnables check for that.
     */
    radioLazyAdapter adapter;

    private Button btnReload;
    ImageButton btnBack;
    ImageButton btnCatList;
    ImageButton btnFav;
    ImageButton btnSearch;
    ImageButton btnRecent;
    TextView userChoiceDefault;

    TextView txtRadioPlayerName;
    ImageButton btnRadioStart;
    ImageButton btnRadioStop;
    LinearLayout radioPlayerContainer;
    ImageView currentRadioPlayerImage;
    /**
     * Spinner for the current fetch; ShowProgress replaces it with a new dialog on every load.
     */
    private ProgressDialog pd;
    ImageButton btnRadioMenu;

    /**
     * Choice type from the launching intent, "b" for favourites or "c" for recently played, always
     * compared in lower case.
     */
    String activityType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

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

        Bundle extras = getIntent().getExtras();

        // The intent must carry extras with a choiceType string, because every later branch calls
        // toLowerCase on it.
        activityType = extras.getString("choiceType");

        btnRadioMenu = (ImageButton) findViewById(R.id.imgBtnRadioMenu);
        SetButtonVisiability(activityType);


        DBManager db = new DBManager(getApplicationContext());

        // Stored choices for this type, kept in allChoice because FetchUserhoice sends them to the
        // server.
        allChoice = db.getAllUserChoiceActivity(activityType);

        // With no stored choices the list is hidden and a placeholder label is shown; the fetch
        // below still runs.
        if(allChoice.size() == 0)
        {
            list.setVisibility(TextView.GONE);
            userChoiceDefault.setVisibility(TextView.VISIBLE);

            if(activityType.toLowerCase().equals("b")){
                userChoiceDefault.setText("Favourite radio");
            }
            else if(activityType.toLowerCase().equals("c")){
                userChoiceDefault.setText("Recently played radio");
            }
        }


        // Example: a type of "B" lowers to "b", so the favourites icon is highlighted and the
        // activity is registered in Utils.screenStack; with the registration after CreateMenu,
        // this instance gets two entries there.
        if(activityType.toLowerCase().equals("b"))
        {
            btnFav.setImageResource(R.drawable.ic_action_favoritebig_active);
            Utils.AddActivity("UserChoiceActivity_b", UserChoiceActivity.this);
        }
        else if(activityType.toLowerCase().equals("c"))
        {
            btnRecent.setImageResource(R.drawable.icon_recent_list_active);
            Utils.AddActivity("UserChoiceActivity_c", UserChoiceActivity.this);
        }

        // Must follow the DBManager query, since the task reads allChoice on its background
        // thread.
        LoadUserChoice();



        FirebaseWrapper.LogActivitySession(this);
        FirebaseWrapper.LogToFirebaseActivityView(this, "fav_recent_page");

        CreateMenu();
        Utils.AddActivity("UserChoiceActivity", UserChoiceActivity.this);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                // pd always exists here because LoadUserChoice in onCreate created it.
                pd.dismiss();
                finish();
            }
        });

        // The reload button only appears after a network error; it restores the list and runs the
        // fetch again, which clears radioList first.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(),
                        "Reloading", Toast.LENGTH_LONG).show();
                btnReload.setVisibility(TextView.GONE);
                list.setVisibility(TextView.VISIBLE);
                LoadUserChoice();
            }
        });

        btnRadioStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting the VitamioPlayer service resumes playback; the buttons and
                // notification are switched to the playing state.
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                startService(basicPlayerServiceIntent);
                btnRadioStart.setVisibility(ImageButton.GONE);
                btnRadioStop.setVisibility(ImageButton.VISIBLE);
                AppNotification.getInstance().UpdateNotificationForPlayClick(UserChoiceActivity.this);
            }
        });

        btnRadioStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the service pauses playback; the buttons and notification are switched
                // back to the paused state.
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                stopService(basicPlayerServiceIntent);
                btnRadioStart.setVisibility(ImageButton.VISIBLE);
                btnRadioStop.setVisibility(ImageButton.GONE);
                AppNotification.getInstance().UpdateNotificationForPauseClick(UserChoiceActivity.this);
            }
        });

        radioPlayerContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reopens whatever intent SharedPreferenceManager has stored for the playing
                // station.
                SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());

                startActivity(sfm.GetPIntentDataFromPreference());
            }
        });
    }

    /**
     * Builds the popup anew on each tap of btnRadioMenu from Utils.MenuItems, using each label's
     * list index as its item id.
     */
    private void CreateMenu()
    {
        Button.OnClickListener handler = new Button.OnClickListener() {
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(UserChoiceActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.popup,
                        popup.getMenu());
                // The inflated popup resource is emptied, so only the Utils labels appear.
                popup.getMenu().clear();

                final ArrayList<String> menu = Utils.MenuItems();

                for (int i = 0; i < menu.size(); i++) {

                    popup.getMenu().add(Menu.NONE, i, Menu.NONE, menu.get(i));

                    // Each title is replaced by a white-coloured span of the same text.
                    MenuItem m = popup.getMenu().getItem(i);
                    SpannableString s = new SpannableString(menu.get(i));
                    s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
                    m.setTitle(s);
                }

                popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Example: with the five labels from Utils.MenuItems, item id 4 indexes to
                        // "Exit" and closes the app; a label matching no branch still consumes the
                        // click.
                        final int selectedItemIndex = item.getItemId();

                        final String selectedMenu = menu.get(selectedItemIndex);


                        if (selectedMenu.equals("Exit")) {
                            Utils.AppExit(UserChoiceActivity.this);
                        }
                        else if (selectedMenu.equals("Rate us")) {
                            Utils.RateUs(UserChoiceActivity.this);
                        }
                        else if (selectedMenu.equals("Like us")) {
                            Utils.LikeUs(UserChoiceActivity.this);
                        }
                        else if (selectedMenu.equals("Contact us")) {
                            Utils.ContactUs(UserChoiceActivity.this);
                        }
                        else if (selectedMenu.equals("Submit")) {
                            Utils.Submit(UserChoiceActivity.this);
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

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible spinner as the activity goes away.
        super.onDestroy();
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The row handler and the three receivers are set up on each resume; onPause unregisters
        // the same three, so the two methods must stay paired.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes radioList directly, which matches the rows because the adapter
                // is built over the same list.
                HashMap<String, String> song = radioList.get(position);
                String link = song.get("link");
                String rid = song.get("rid");
                String radioCategory = song.get("Category_Name");
                String selectedSongCategoryId = song.get("catId");
                String radioName = song.get("stationName");

                Intent go = new Intent(getApplicationContext(), MainActivity.class);
                go.putExtra("stationLink", link);
                go.putExtra("rid", rid);
                go.putExtra("catId", selectedSongCategoryId);
                go.putExtra("Category_Name", radioCategory);
                go.putExtra("radioName", radioName);


                // The selection is also saved in shared preferences before MainActivity starts.
                SharedPreferenceManager sfm = new SharedPreferenceManager(getApplicationContext());
                sfm.SaveSelectedRadioDataInSharedPreference(link, rid, song.get("catId"), radioCategory, radioName);

                startActivity(go);

                SharedPreferenceManager.AppsClickIncrease(getApplicationContext());

                overridePendingTransition(R.anim.anim_slide_out_left, 0);

                // This screen closes after handing off to MainActivity.
                finish();
            }
        });

        registerReceiver(radioStatusReceiver, new IntentFilter("LiveOnlineRadioStatus"));
        registerReceiver(radioPauseStatusReceiver, new IntentFilter("LiveOnlineRadioPauseStatus"));
        registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));

        // Playback may have changed while paused, so the mini player bar is rebuilt on every
        // resume.
        IncludeExcluseRadioStatus();
    }

    /**
     * The task's constructor runs here on the calling thread and clears radioList before any
     * background work starts.
     */
    private void LoadUserChoice() {
        ShowProgress();
        FetchUserhoice fetchUserChoice = new FetchUserhoice(UserChoiceActivity.this);
        fetchUserChoice.execute();
    }

    private void ShowProgress()
    {
        // Each call creates a new dialog and overwrites pd; cancel on outside touch lets the user
        // close it before the load ends.
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setTitle("");
        pd.setMessage("Loading radio...");
        pd.setCanceledOnTouchOutside(true);
        pd.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // these must match the onResume registrations exactly.
        unregisterReceiver(radioStatusReceiver);
        unregisterReceiver(radioPauseStatusReceiver);
        unregisterReceiver(mediaPlayerRcver);

        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    /**
     * Shows the bar only while MainActivity.isRadioPlaying is set, taking the station name from
     * the CurrentlyPlayingRadio preferences (empty when absent).
     */
    private void IncludeExcluseRadioStatus()
    {
        if (MainActivity.isRadioPlaying) {

            SharedPreferences sharedPreRadio = getApplicationContext().getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE);
            String radioName = sharedPreRadio.getString("Radio", "");

            radioPlayerContainer.setVisibility(LinearLayout.VISIBLE);
            txtRadioPlayerName.setText(radioName);

            // Exactly one of the two buttons is visible: stop while the VitamioPlayer service
            // runs, start otherwise.
            btnRadioStop.setVisibility(VitamioPlayer.isServiceRunning ? ImageButton.VISIBLE : ImageButton.GONE);
            btnRadioStart.setVisibility(VitamioPlayer.isServiceRunning ? ImageButton.GONE : ImageButton.VISIBLE);

            SetCurrentRadioImage();
        } else {
            radioPlayerContainer.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Uses the station bitmap cached in MainActivity, or a bundled drawable set as background when
     * none is cached.
     */
    private void SetCurrentRadioImage()
    {
        Bitmap bmImg = MainActivity.radioImage;
        if(bmImg == null)
        {
            currentRadioPlayerImage.setBackgroundResource(R.drawable.rihanna);
        }
        else
        {
            currentRadioPlayerImage.setImageBitmap(bmImg);
        }
    }



    /**
     * Makes the back, category, recent and favourite buttons visible; the argument does not change
     * the outcome.
     */
    private void SetButtonVisiability(String activityType)
    {
            btnBack.setVisibility(View.VISIBLE);
            btnCatList.setVisibility(View.VISIBLE);
            btnRecent.setVisibility(View.VISIBLE);
            btnFav.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the player, resets the buttons and shows an error only when the some_msg extra equals
     * "error"; the extra must be present for the comparison.
     */
    private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("some_msg");
            if (message.equals("error")) {
                Intent basicPlayerServiceIntent = new Intent(getApplicationContext(), VitamioPlayer.class);
                stopService(basicPlayerServiceIntent);

                btnRadioStart.setVisibility(View.VISIBLE);
                btnRadioStop.setVisibility(View.GONE);

                ErrorViewer.ShowError(UserChoiceActivity.this);
            }
        }
    };

    /**
     * Any LiveOnlineRadioStatus broadcast re-evaluates the whole mini player bar.
     */
    private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IncludeExcluseRadioStatus();
        }
    };

    /**
     * A pause broadcast only swaps the buttons back to the start state; the bar stays visible.
     */
    private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btnRadioStop.setVisibility(ImageButton.GONE);
            btnRadioStart.setVisibility(ImageButton.VISIBLE);
        }
    };

    /**
     * Stored choice entries for the current type, set in onCreate and read by FetchUserhoice in
     * the background.
     */
    ArrayList<String> allChoice ;

    /**
     * Loads station details for allChoice: the constructor clears the rows, doInBackground fetches
     * and parses, and onPostExecute shows either the list or the error state.
     */
    public class FetchUserhoice extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        /**
         * Set by any failure in fetching or parsing; onPostExecute uses it to pick the error path.
         */
        Exception exception;
        /**
         * The argument is unused; the clear happens on the caller's thread before any new row is
         * posted.
         */
        public FetchUserhoice(UserChoiceActivity userChoice) {
            radioList.clear();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            XMLParser parser = new XMLParser();

            String jason = "";
            try {
                // Any exception here, including a key missing from one row, ends the loop and
                // keeps the rows already posted.
                jason = parser.getUserChoiceInJasonFromUrl(URL, allChoice);
                jsonArray = null;
                JSONObject jObj = new JSONObject(jason);

                jsonArray = jObj.getJSONArray("radioData");

                final int l = jsonArray.length();
                Log.e("Array Length", "Length" + l);
                // Each row becomes a map whose keys match those read by the row click handler in
                // onResume.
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

                    // Additions are posted to the UI thread because radioList backs the adapter;
                    // an adapter left from an earlier load is told about each new row.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            radioList.add(map);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                    Log.e("JSON String is!!!!!" + name, "lll:" + radioList.size());
                    Log.d("\nRadio Id IS : ---", rid);
                }

            } catch (Exception e) {
                exception = e;
                Log.e("error in jason", e.toString());
            }

            // Returns the shared field; onPostExecute reads radioList directly rather than the
            // result.
            return radioList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            super.onPostExecute(result);

            // Closes the spinner before choosing between the error state and the list.
            if (pd != null && pd.isShowing())
                pd.dismiss();

            // On failure the list is replaced by the reload button and a toast with white text is
            // shown.
            if (exception != null) {
                btnReload.setVisibility(TextView.VISIBLE);
                list.setVisibility(TextView.GONE);
                Toast toast = Toast.makeText(
                        getApplicationContext(), " Sorry, there was a network error! ",
                        Toast.LENGTH_LONG);

                TextView v = (TextView) toast.getView().findViewById(
                        android.R.id.message);
                v.setTextColor(Color.WHITE);
                toast.show();

            } else {


                // Getting adapter by passing the radio list
                adapter = new radioLazyAdapter(UserChoiceActivity.this, radioList);
                // Each successful load binds a new adapter over the shared radioList, replacing
                // any earlier one.
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void SearchRadio(View btnSearch) {

        // Opens search with an upward slide and leaves this screen open.
        Intent searchRadio = new Intent(getApplicationContext(), SearchRadioList.class);
        startActivity(searchRadio);
        overridePendingTransition(R.anim.anim_slide_in_up, 0);
    }

    public void GetUserDeaultRadio(View imgBtnUserLocation) {

        // Runs LocalRadioFetcher with this activity as its argument.
        LocalRadioFetcher radioFetcher = new LocalRadioFetcher(UserChoiceActivity.this);
        radioFetcher.execute();
    }

    public void GetCategoryList(View btnCatList) {

        Intent categoryListView = new Intent(getApplicationContext(), CustomizedListView.class);
        // CLEAR_TOP plus finish means this screen is not kept behind the category list.
        categoryListView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(categoryListView);

        overridePendingTransition(R.anim.anim_slide_out_up, 0);

        finish();

    }

    public void GetBookmarkList(View btnBookmarkList) {
        // Does nothing on the favourites screen; otherwise opens BookmarkedRadioActivity with
        // choice type "b" and leaves this screen open.
        if(activityType.toLowerCase().equals("b"))
        {
            return;
        }

        Intent bookmarkedRadioList = new Intent(getApplicationContext(), BookmarkedRadioActivity.class);

        String ChoiceType = "b";
        bookmarkedRadioList.putExtra("choiceType", ChoiceType);
        startActivity(bookmarkedRadioList);

        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetCurrentPlayingList(View btnLastPlayingList) {

        // Does nothing on the recent screen; otherwise starts another instance of this activity
        // with choice type "c".
        if(activityType.toLowerCase().equals("c"))
        {
            return;
        }

        String ChoiceType = "c";
        Intent bookmarkedRadioList = new Intent(getApplicationContext(), UserChoiceActivity.class);
        bookmarkedRadioList.putExtra("choiceType", ChoiceType);

        startActivity(bookmarkedRadioList);

        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetRecordedList(View btnRecordedList) {


        // Opens the recorded list and leaves this screen open.
        Intent recordedListView = new Intent(getApplicationContext(), RecordedListActivity.class);
        startActivity(recordedListView);

        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }
}
