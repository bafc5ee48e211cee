/*
 * Scans the recordings folder in onCreate for files with an audio extension, sorted by name, and
 * shows them through BookmarkedRadioListAdapter. It also serves as that adapter's listener. Row
 * clicks and the start button call playRecord, which restarts VitamioRecorderPlayer on the chosen
 * file's path and shows the player bar. playingIndex tracks which row plays, and deleteRecord
 * keeps it in step as rows shift.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lists the recordings in the app's Recordings folder, plays one through VitamioRecorderPlayer,
 * stops it and deletes one after asking.
 */
public class RecordedListActivity extends Activity implements ListItemClickListener {
	/**
	 * Matched against the lower-cased name's end, so "Show.MP3" counts and "Show.mp3.txt" does
	 * not.
	 */
	static final String[] AUDIO_EXTENSIONS = { ".mp3", ".aac", ".m4a", ".wav", ".ogg", ".amr", ".3gp" };
	ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
	BookmarkedRadioListAdapter adapter;
	ListView list;
	TextView userChoiceDefault, txtRecordName;
	LinearLayout playerContainer;
	ImageButton btnRecordStart, btnRecordStop;
	/**
	 * -1 means no recording is chosen.
	 */
	int playingIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordedlist);
		list = (ListView) findViewById(R.id.list);
		userChoiceDefault = (TextView) findViewById(R.id.userChoiceDefault);
		playerContainer = (LinearLayout) findViewById(R.id.radioStation);
		txtRecordName = (TextView) findViewById(R.id.txtPlayingRadioName);
		btnRecordStart = (ImageButton) findViewById(R.id.imgBtnRadioStart);
		btnRecordStop = (ImageButton) findViewById(R.id.imgBtnRadioStop);
		((ImageView) findViewById(R.id.radioStationImage)).setImageResource(R.drawable.rihanna);

		// listFiles gives null when the folder can't be read, which leaves the list empty.
		File[] files = RecordingsFolder(this).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (IsAudioFile(file.getName())) {
					HashMap<String, String> record = new HashMap<String, String>();
					record.put("stationName", file.getName());
					// Whole kilobytes, rounded down: 1500 bytes shows "1 KB", and anything under
					// 1024 bytes shows "0 KB".
					record.put("Category_Name", (file.length() / 1024) + " KB");
					record.put("path", file.getAbsolutePath());
					recordList.add(record);
				}
			}
		}
		// The adapter shares recordList, so adapter.remove also shrinks the list that
		// ShowEmptyFolder checks.
		adapter = new BookmarkedRadioListAdapter(this, recordList);
		list.setAdapter(adapter);
		ShowEmptyFolder();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playRecord(position);
			}
		});
		btnRecordStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replays the recording last chosen through playRecord.
				playRecord(playingIndex);
			}
		});
		btnRecordStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopRecordPlaying();
			}
		});
		findViewById(R.id.imgBtnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Utils.AddActivity("RecordedListActivity", this);
		FirebaseWrapper.LogActivitySession(this);
		FirebaseWrapper.LogToFirebaseActivityView(this, "Recorded_Page");
	}

	/**
	 * The app's own folder for recordings: Android/data/com.apps.liveonlineradio/files/Recordings.
	 */
	public static File RecordingsFolder(Context context) {
		return context.getExternalFilesDir("Recordings");
	}

	static boolean IsAudioFile(String name) {
		for (String extension : AUDIO_EXTENSIONS) {
			if (name.toLowerCase().endsWith(extension))
				return true;
		}
		return false;
	}

	private void ShowEmptyFolder() {
		boolean empty = recordList.isEmpty();
		list.setVisibility(empty ? View.GONE : View.VISIBLE);
		userChoiceDefault.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void playRecord(int selectedSong) {
		// Stopped first so the service starts again with the new path.
		stopService(new Intent(getApplicationContext(), VitamioRecorderPlayer.class));
		Intent player = new Intent(getApplicationContext(), VitamioRecorderPlayer.class);
		player.putExtra("path", recordList.get(selectedSong).get("path"));
		startService(player);
		playingIndex = selectedSong;
		txtRecordName.setText(recordList.get(selectedSong).get("stationName"));
		playerContainer.setVisibility(View.VISIBLE);
		btnRecordStart.setVisibility(View.GONE);
		btnRecordStop.setVisibility(View.VISIBLE);
	}

	@Override
	public void stopRecordPlaying() {
		stopService(new Intent(getApplicationContext(), VitamioRecorderPlayer.class));
		btnRecordStart.setVisibility(View.VISIBLE);
		btnRecordStop.setVisibility(View.GONE);
	}

	@Override
	public void deleteRecord(final String itemIndex, boolean isActionMode) {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Are you sure?")
				.setContentText("Do you  want to delete this recording?").setCancelText("No")
				.setConfirmText("Yes, Delete it").showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Keeps playingIndex on the same file after the removal. For example, with
						// row 3 playing, deleting row 1 makes it row 2; deleting the playing row
						// stops it and hides the bar.
						int index = Integer.parseInt(itemIndex);
						if (index == playingIndex) {
							stopRecordPlaying();
							playerContainer.setVisibility(View.GONE);
							playingIndex = -1;
						} else if (index < playingIndex) {
							playingIndex--;
						}
						// The path is read before adapter.remove, which would shift a different
						// row into this index.
						new File(adapter.getItem(index).get("path")).delete();
						adapter.remove(itemIndex);
						ShowEmptyFolder();
						// The same dialog is turned into the success message instead of opening a
						// second one.
						sDialog.setTitleText("Deleted!").showCancelButton(false)
								.setContentText("Your recording has been deleted!").setConfirmText("OK")
								.setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen ends playback.
		stopRecordPlaying();
	}
}
