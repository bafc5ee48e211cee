/*
 * Plays a file as a service, using the path carried in the "path" extra of each start intent.
 * onStartCommand builds and prepares a HybridMediaPlayer, onPrepared starts it, and onError or
 * onDestroy release it. The static isServiceRunning flag tracks state, and unlike the stream
 * service it sends no broadcasts.
 */
package com.apps.liveonlineradio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import hybridmediaplayer.HybridMediaPlayer;

public class VitamioRecorderPlayer extends Service implements HybridMediaPlayer.OnPreparedListener, HybridMediaPlayer.OnErrorListener, HybridMediaPlayer.OnCompletionListener {
    public static boolean isServiceRunning =false;

    public VitamioRecorderPlayer() {

    }

    HybridMediaPlayer player;


    @Override
    public boolean stopService(Intent name) {
        isServiceRunning = false;
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStart(intent, startId);


        try{

            isServiceRunning = true;
            // When the system restarts this sticky service with a null intent, reading the extra
            // throws and the catch below clears the flag.
            Log.e("record path", intent.getStringExtra("path"));
            // A player from an earlier start command is released before the new one is built.
            if (player != null)
                player.release();
            player = HybridMediaPlayer.getInstance(this);

            player.setDataSource(intent.getStringExtra("path"));

            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);




                player.prepare();

        }
        catch (Exception e) {
            isServiceRunning = false;
            Log.e("record path", "Cannot play the recording", e);
        }


        return START_STICKY;
    }








    @Override
    public void onDestroy() {
        if (player != null) {
            player.pause();
            // Nulling the field lets a later start command skip releasing a player that is already
            // released.
            player.release();
            player = null;


        }

        isServiceRunning = false;

        super.onDestroy();
    }

    @Override

    public IBinder onBind(Intent objIndent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent){
        return true;
    }




    @Override
    public void onCompletion(HybridMediaPlayer hybridMediaPlayer) {

    }


    @Override
    public void onError(Exception e, HybridMediaPlayer hybridMediaPlayer) {
        isServiceRunning = false;
        hybridMediaPlayer.release();
        player = null;
    }


    @Override
    public void onPrepared(HybridMediaPlayer hybridMediaPlayer) {
        // Playback starts only once preparation has finished.
        hybridMediaPlayer.play();
        isServiceRunning = true;
    }
}
