/*
 * Runs a live radio stream as an Android service. onCreate reads the station address saved under
 * "url" in the "myPrefs" preferences. It then starts a background thread that copies the stream
 * into a cache file and broadcasts "buffering" intents with progress text. onStartCommand builds a
 * HybridMediaPlayer on the same address and prepares it, and onPrepared starts playback. Results
 * go out as "mediaPlayerRcver" broadcasts carrying "error" or "true", and the static
 * isServiceRunning flag tracks state. The player field links the two paths: once onDestroy or
 * onError nulls it, the copy loop stops after its current pass.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;

import hybridmediaplayer.HybridMediaPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class VitamioPlayer extends Service implements HybridMediaPlayer.OnPreparedListener, HybridMediaPlayer.OnErrorListener, HybridMediaPlayer.OnCompletionListener {



    private static Activity MAIN_ACTIVITY=  null;

    /**
     * Only the first activity passed in is kept; later calls leave it unchanged.
     */
    public static void ActivitySetter(Activity activity){
        if(MAIN_ACTIVITY == null)
            MAIN_ACTIVITY=activity;
    }

    /**
     * Static, so it can be read without a reference to the service. It is set true when a start
     * command begins and on prepare, and false on handled errors, stop and destroy.
     */
    public static boolean isServiceRunning =false;
    private static final String LOGCAT = null;
    public VitamioPlayer() {

    }

    /**
     * Volatile because the download thread reads it as its loop condition while the main thread
     * assigns and clears it.
     */
    volatile HybridMediaPlayer player;

    Uri mediaUri;

    @Override
    public boolean stopService(Intent name) {
        isServiceRunning = false;
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            SharedPreferences data=this.getSharedPreferences("myPrefs", MODE_PRIVATE);

            // When no address was saved, the default "nothing" is parsed as the URI, and new URL
            // on the download thread then fails with an IOException.
            String prefName=data.getString("url",  "nothing");
            mediaUri = Uri.parse(prefName);


            Log.e("tag ", "Service created"+ prefName);

            // Installs a process-wide handler so that URLs with the icy scheme can be opened by
            // url.openStream below.
            RegisterProtocol();



            final String fileUrl  = mediaUri.toString();


            // This is the first status text listeners receive, before any byte is read.
            bufferingFilter.putExtra("BufferingStatus", "Connecting...");
            getApplicationContext().sendBroadcast(bufferingFilter);


            // Downloads the stream into the cache file and reports buffering progress
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(fileUrl);
                        InputStream input = url.openStream();
                        downloadingMediaFile = new File(getApplicationContext().getCacheDir(), "downloadingMedia.dat");
                        if(downloadingMediaFile.exists()) {
                            downloadingMediaFile.delete();
                        }
                        byte[] buf = new byte[16384];
                        int totalBytesRead = 0, incrementalBytesRead = 0;


                        FileOutputStream out = new FileOutputStream(downloadingMediaFile);
                        BufferedOutputStream writer = new BufferedOutputStream(out);
                        // The loop keeps reading while a player exists and the stream has data;
                        // onDestroy nulls the player, which ends it.
                        do {

                            // Reads a single byte first to detect end of stream. That byte is
                            // written to the file but not added to the counts, so totalBytesRead
                            // falls one byte short of the file size for each pass.
                            int c = input.read();

                            if (c != -1) {
                                out.write(c);
                                int numread = input.read(buf);
                                if (numread <= 0) {
                                    break;
                                }
                                out.write(buf, 0, numread);
                                totalBytesRead += numread;
                                incrementalBytesRead += numread;
                                // Kilobytes here are 1000 bytes. For example, 50,000 bytes read
                                // gives 50, which fireDataLoadUpdate shows as "Buffering 31 %".
                                totalKbRead = totalBytesRead  / 1000;

                                 fireDataLoadUpdate();

                            } else {
                                break;
                            }


                        } while (player != null);
                           input.close();


                        // Closing the buffered writer also closes the FileOutputStream it wraps.
                        if (writer != null) {
                            writer.flush();
                            writer.close();
                        }


                        bufferingFilter.putExtra("BufferingStatus", " ");
                        getApplicationContext().sendBroadcast(bufferingFilter);



                    } catch (IOException e) {
                        // A failed open or read clears the running flag and ends the copy thread.
                        isServiceRunning = false;

                        bufferingFilter.putExtra("BufferingStatus", " ");

                        Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl=", e);

                        e.printStackTrace();
                        return;
                    }
                }
            };
            // The copy runs on its own thread, so onCreate returns without waiting on the network.
            new Thread(r).start();


        }  catch (IllegalArgumentException e) {
            isServiceRunning = false;
            Log.e("error", "IllegalArgumentException" + e.toString());
        } catch (SecurityException e) {
            isServiceRunning = false;
            Log.d("error", "SecurityException" + e.toString());
        }






    }

    private String GetUrl(Intent intent) {

        return null;
    }


    private int totalKbRead = 0;
    private File downloadingMediaFile;
    private final Handler handler = new Handler();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Calls the base class's legacy onStart hook with the same intent and start id.
        super.onStart(intent, startId);
        Log.d(LOGCAT, "Service Started!");




        try{
            // The stream handler factory can be set only once per process. This second call
            // therefore normally fails, and RegisterProtocol logs and absorbs the error.
            RegisterProtocol();

            isServiceRunning = true;
            // The player is built here, not in onCreate, so each start command gets a prepared
            // instance. The one an earlier start command built is released first.
            if (player != null)
                player.release();
            player = HybridMediaPlayer.getInstance(this);
            player.setDataSource(mediaUri.toString());



            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);


            // Playback does not start here; it begins in onPrepared, which also announces success.
            player.prepare();


        }
        catch (Exception e) {
            isServiceRunning = false;
            // Any failure while building or preparing the player is reported as "error" on the
            // same action that onPrepared and onError use.
            sendBroadcast(new Intent("mediaPlayerRcver").putExtra("some_msg", "error"));
        }


        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // argument is not read here, so a null intent on restart is harmless.
        return START_STICKY;
    }




    private void RegisterProtocol() {
        try {
            // Java lets this factory be set once per JVM, and a second call throws an Error, which
            // the Throwable catch absorbs. Returning null for any other protocol keeps the default
            // handlers, such as the one for http.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d("", "Asking for stream handler for protocol: '" + protocol + "'");
                    if ("icy".equals(protocol)) return new IcyURLStreamHandler();
                    return null;
                }
            });


        } catch (Throwable t) {
            Log.w("", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
    }







    /**
     * A single intent shared by the main and download threads; each send overwrites its one
     * BufferingStatus extra.
     */
    Intent bufferingFilter = new Intent("buffering");


    private void fireDataLoadUpdate() {

        // Maps 20 to 119 KB onto 1 to 100 percent by subtracting 19, so 20 KB gives "Buffering 1
        // %" and 119 KB gives 100. Outside that range a blank status is sent, which clears the
        // text once buffering passes 119 KB.
        if(totalKbRead >19 && totalKbRead <120){


            int bufferingStatus=totalKbRead-19;
            String bufferingMsg="Buffering "+String.valueOf(bufferingStatus)+" %";
            bufferingFilter.putExtra("BufferingStatus", bufferingMsg);
            getApplicationContext().sendBroadcast(bufferingFilter);

        }else{
            String bufferingMsg=" ";
            bufferingFilter.putExtra("BufferingStatus", bufferingMsg);
            getApplicationContext().sendBroadcast(bufferingFilter);

        }


    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Nulling the field after release also ends the download loop, whose condition checks
            // it.
            player.pause();
            player.release();
            player = null;

            bufferingFilter.putExtra("BufferingStatus", " ");
            getApplicationContext().sendBroadcast(bufferingFilter);
        }

        isServiceRunning = false;

        super.onDestroy();
    }

    @Override

    public IBinder onBind(Intent objIndent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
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
    public void onPrepared(HybridMediaPlayer hybridMediaPlayer) {
       // A null player is reported as "error"; otherwise playback starts and "true" is broadcast.
       if(hybridMediaPlayer== null){
           isServiceRunning=false;
           Intent s = new Intent("mediaPlayerRcver").putExtra("some_msg", "error");
           sendBroadcast(s);
        }else
        {  hybridMediaPlayer.play();
            isServiceRunning=true;
           Intent s = new Intent("mediaPlayerRcver").putExtra("some_msg", "true");
           sendBroadcast(s);}
    }



    @Override
    public void onError(Exception e, HybridMediaPlayer hybridMediaPlayer) {
        isServiceRunning=false;

        Intent s = new Intent("mediaPlayerRcver").putExtra("some_msg", "error");
        sendBroadcast(s);
        // The failing player is released and the field cleared. This stops the download loop and
        // lets the next start command build a fresh player.
        hybridMediaPlayer.release();
        player = null;

    }




}
