/*
 * Plays a radio stream whose address is read from the "url" key of the "myPrefs" preferences.
 * onStartCommand registers an ICY URL handler, then start() stops any running player, creates a
 * MultiPlayer fed by the callback pc, and launches a thread that reads the same address again and
 * copies it into a cache file. Progress and state leave the service as broadcasts: "some_msg"
 * under the MAIN action ("true" or "error"), "BufferingStatus" text, and the audio session id. The
 * download thread watches the shared multiPlayer field and stops once stop() or a new start
 * replaces it.
 */
package com.apps.liveonlineradio;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.spoledge.aacdecoder.IcyURLConnection;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Service hosting the AAC player.
 */
public class MultiPlayerService extends Service {
	/**
	 * Bytes copied by the latest download thread, divided by 1000 with integer division;
	 * fireDataLoadUpdate turns it into the buffering text.
	 */
	private int totalKbRead = 0;

	private final Handler handler = new Handler();
	/**
	 * One intent is reused for every buffering broadcast, with its extra overwritten each time.
	 */
	Intent bufferingIntent = new Intent("android.intent.action.Buffering");

	private boolean playerStarted;
	/**
	 * Volatile because the download thread compares it to its own copy to decide when to stop.
	 */
	private volatile MultiPlayer multiPlayer;
	protected PlayerCallback playerCallback;

	PlayerCallback pc = new PlayerCallback() {
		@Override
		public void playerStopped(int perf) {

			// Clearing the flag first means the playerException call below does not call back into
			// this method, so the nesting ends after one level.
			playerStarted = false;
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			boolean isInternetPresent = cd.isConnectingToInternet();
			// A stop while offline is reported to listeners as an error.
			if (!isInternetPresent) {
				playerException(null);
			}
		}

		@Override
		public void playerException(Throwable t) {

			if (playerStarted) {
				playerStopped(0);
			}

			Intent i = new Intent("android.intent.action.MAIN").putExtra(
					"some_msg", "error");
			sendBroadcast(i);

			Log.d("error", "Exception");
		}

		@Override
		public void playerMetadata(String key, String value) {
		}

		@Override
		public void playerAudioTrackCreated(AudioTrack atrack) {
			Log.e("audio track id", "" + atrack.getAudioSessionId());
			String audioId = String.valueOf(atrack.getAudioSessionId());

			// The session id is sent as a string so other components can attach to this audio
			// output.
			Intent i = new Intent("android.intent.action.audioTrackId")
					.putExtra("AudioSessionId", audioId);
			getApplicationContext().sendBroadcast(i);

		}

		@Override
		public void playerPCMFeedBuffer(boolean isPlaying,
				int audioBufferSizeMs, int audioBufferCapacityMs) {

			Log.e("buffering ", "" + audioBufferSizeMs / 10);
		}

		@Override
		public void playerStarted() {
			playerStarted = true;

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("inside oncreate service", "inside oncreate service");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);

		Log.e("inside onStart service", "inside onStart service");

		// Register the ICY URL stream handler factory.
		try {
			try {
				// The JVM accepts this factory once per process, so later starts throw here and
				// are only logged. Protocols other than "icy" get null, which leaves the default
				// handlers in use.
				URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

					public URLStreamHandler createURLStreamHandler(
							String protocol) {

						Log.d("",
								"Asking for stream handler for protocol: '"
										+ protocol + "'");
						return ("icy".equals(protocol) ? new IcyURLStreamHandler()
								: null);
					}
				});

			} catch (Throwable t) {
				Log.w("", "Cannot set the ICY URLStreamHandler - maybe already set ? - "
						+ t);
			}

			// An IOException from start is reported with the same "error" broadcast the player
			// callback uses.
			start();
		} catch (IOException e) {

			Intent i = new Intent("android.intent.action.MAIN").putExtra(
					"some_msg", "error");
			sendBroadcast(i);

			Log.d("error", "Exception");

			e.printStackTrace();
		}

		// START_STICKY asks the system to restart the service after killing it; the intent is not
		// read, so a null one on restart does no harm.
		return START_STICKY;
	}

	/**
	 * Get url from the shared preference file to start the services.
	 * 
	 * @return the stream url
	 */
	private String getUrl() {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		// Falls back to "nothing" when no address is stored.
		String prefName = myPrefs.getString("url", "nothing");
		Log.e("inside getUrl", prefName);

		return prefName;

	}

	private void start() throws IOException {
		// Stop the current playback first.

		stop();
		Log.e("inside start", "" + getUrl());
		// Reference to multiplayer

		multiPlayer = new MultiPlayer(this.pc, 1500, 700);
		multiPlayer.playAsync(getUrl());
		final MultiPlayer copyPlayer = multiPlayer;

		Runnable r = new Runnable() {
			public void run() {

				try {

					// Opens the address a second time, apart from the player's own connection.
					URL url = new URL(getUrl());
					IcyURLConnection iurl = new IcyURLConnection(url);
					iurl.connect();
					InputStream stream = iurl.getInputStream();

					Log.e(getClass().getName(),
							"inside to create InputStream for mediaUrl:"
									+ getUrl());

					if (stream == null) {
						Log.e(getClass().getName(),
								"Unable to create InputStream for mediaUrl:"
										+ getUrl());

					}

					// Every start reuses this one file name in the cache directory, deleting the
					// earlier copy first.
					downloadingMediaFile = new File(getApplicationContext()
							.getCacheDir(),
							"downloadingMedia" + ".dat");

					if (downloadingMediaFile.exists()) {
						downloadingMediaFile.delete();
					}
					FileOutputStream out = new FileOutputStream(
							downloadingMediaFile);
					byte buf[] = new byte[16384];

					int totalBytesRead = 0, incrementalBytesRead = 0;
					// Ends on end-of-stream (read returns <= 0) or, checked after each block of up
					// to 16384 bytes, once stop() has cleared or a new start has replaced the
					// player this copy belongs to.
					do {

						int numread = stream.read(buf);
						if (numread <= 0) {

							break;
						}

						out.write(buf, 0, numread);

						totalBytesRead += numread;
						incrementalBytesRead += numread;
						
						// After 50,000 bytes this becomes 50.
						totalKbRead = totalBytesRead / 1000;

						fireDataLoadUpdate();

					// Keep reading until the player has been stopped or replaced.
					} while (multiPlayer == copyPlayer);
					stream.close();
					out.close();

				} catch (IOException e) {
					Log.e(getClass().getName(),
							"Unable to initialize the MediaPlayer for fileUrl=",
							e);
					e.printStackTrace();
				}
			}
		};

		new Thread(r).start();

		// Notify listeners that the stream was started.
		Intent broadCastIntent = new Intent("android.intent.action.MAIN")
				.putExtra("some_msg", "true");
		sendBroadcast(broadCastIntent);

	}

	private File downloadingMediaFile;

	private void fireDataLoadUpdate() {

		String bufferingMsg;
		// Readings of 20 to 119 become 1 to 100 percent; 60 gives "Buffering 41 %". Outside that
		// range a single space clears the text.
		if (totalKbRead > 19 && totalKbRead < 120) {

			int bufferingStatus = totalKbRead - 19;
			bufferingMsg = "Buffering " + String.valueOf(bufferingStatus)
					+ " %";
			bufferingIntent.putExtra("BufferingStatus", bufferingMsg);
			getApplicationContext().sendBroadcast(bufferingIntent);

		} else {
			bufferingMsg = " ";
			bufferingIntent.putExtra("BufferingStatus", bufferingMsg);
			getApplicationContext().sendBroadcast(bufferingIntent);
		}
		Log.e("buffering status", "" + (totalKbRead - 19));

	}

	private void stop() {

		Log.e("inside stop", "inside stop");

		if (multiPlayer != null) {

			multiPlayer.stop();

			// Clearing the field lets start() make a new player and ends the running download
			// loop.
			multiPlayer = null;
		}

	}

	public static int audioTrackId = 0;

}
