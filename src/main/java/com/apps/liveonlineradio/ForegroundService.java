/*
 * Runs the playback notification from intent actions. The startforeground action builds a custom
 * RemoteViews notification, saves the station through SharedPreferenceManager and calls
 * startForeground. The playforeground and pauseforeground actions swap which button is shown and
 * re-post the notification, and stopforeground removes it and stops the service. The three nested
 * receivers handle the notification's buttons: when MainActivity.activityAlive is set they
 * broadcast a request to the activity, otherwise they start or stop VitamioPlayer themselves and
 * update MainActivity.isRadioPlaying. Every post uses id 101, and startforeground must run first
 * because it is the only place mNotificationManager is assigned.
 */
package com.apps.liveonlineradio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Random;

/**
 * Foreground service that owns notification 101 for the playing station. The static fields share
 * the view and builder with the nested receivers. When those fields are null, the code falls back
 * to the copies kept in AppNotification; when those are null too, because the startforeground action
 * has not run in this process, the receivers leave the notification as it is.
 */
public class ForegroundService extends Service {
    private static final String LOG_TAG = "ForegroundService";
    private static Notification mNotification;
    /**
     * Kept so later updates can call build() again. Edits to the RemoteViews reach the screen only
     * when a new Notification is built from this builder and posted.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Assigned only in the startforeground branch, yet read by the play and pause branches and by
     * all three receivers.
     */
    private static NotificationManager mNotificationManager;
    /**
     * Playback state is shown by this view. When the play button is visible the radio is paused;
     * when notification_button_skip is visible it is playing, and that button is wired to the
     * pause receiver.
     */
    private static RemoteViews notificationView = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The channel id and the channel name are both R.string.channel_name, the same string the
     * builder passes as its channel id, so the two must stay equal. Low importance keeps the
     * channel silent, and creating it again with the same id does not add a second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void CreateNotificationChanner() {
        CharSequence name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(name.toString(), name, importance);
        mChannel.setDescription(description);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception is caught and logged, including the one thrown for a null intent when
        // START_STICKY restarts the service.
        try {
            if (intent.getAction().equals("com.apps.liveonlineradio.action.startforeground")) {
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CreateNotificationChanner();
                }
                final String radioName = intent.getStringExtra("radioName");
                final String categoryName = intent.getStringExtra("Category_Name");
                final String radioStationLink = intent.getStringExtra("stationLink");
                final String radioId = intent.getStringExtra("rid");
                final String categoryId = intent.getStringExtra("catId");
                final String radioImage = intent.getStringExtra("radioImage");
                // Carries the same station extras, so tapping the notification body opens
                // MainActivity on the playing station.
                final Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntent.putExtra("radioName", radioName);
                notificationIntent.putExtra("Category_Name", categoryName);
                notificationIntent.putExtra("stationLink", radioStationLink);
                notificationIntent.putExtra("rid", radioId);
                notificationIntent.putExtra("catId", categoryId);
                notificationIntent.putExtra("radioImage", radioImage);
                SharedPreferenceManager sh = new SharedPreferenceManager(getApplicationContext());
                // Persists the chosen station so it can be read back later through
                // SharedPreferenceManager.
                sh.SaveSelectedRadioDataInSharedPreference(radioStationLink, radioId, categoryId, categoryName, radioName);
                final Bitmap bitmap = intent.getParcelableExtra("radioBitmap");
                // A random request code usually keeps this PendingIntent separate from earlier
                // ones. If the codes happened to match, FLAG_UPDATE_CURRENT would overwrite the
                // earlier intent's extras instead.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(),
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Uses the copyofnotification layout above API 18 and notification_lower on 18 and
                // below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    notificationView = new RemoteViews(this.getPackageName(), R.layout.copyofnotification);
                } else {
                    notificationView = new RemoteViews(this.getPackageName(), R.layout.notification_lower);
                }
                final AppNotification appNotification = AppNotification.getInstance();
                notificationView.setTextViewText(R.id.notification_text_title, radioName);
                notificationView.setTextViewText(R.id.status_bar_album_name, categoryName);
                notificationView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
                // Starts in the playing state, with the play button hidden and the pause (skip)
                // button shown.
                notificationView.setViewVisibility(R.id.notification_button_play, View.GONE);
                notificationView.setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                final Intent buttonPlayIntent = new Intent(this, NotificationPlayButtonHandler.class);
                buttonPlayIntent.putExtra("action", "togglePause");
                // All three button PendingIntents use request code 0, but each targets a different
                // receiver class, so the system keeps them as separate PendingIntents.
                PendingIntent buttonPlayPendingIntent = PendingIntent.getBroadcast(this, 0, buttonPlayIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_button_play, buttonPlayPendingIntent);
                final Intent buttonSkipIntent = new Intent(this, NotificationPauseButtonHandler.class);
                buttonSkipIntent.putExtra("action", "pause");
                PendingIntent buttonSkipPendingIntent = PendingIntent.getBroadcast(this, 0, buttonSkipIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_button_skip, buttonSkipPendingIntent);
                final Intent buttonCloseIntent = new Intent(this, NotificationCloseButtonHandler.class);
                buttonCloseIntent.putExtra("action", "close");
                PendingIntent buttonClosePendingIntent = PendingIntent.getBroadcast(this, 0, buttonCloseIntent, 0);
                notificationView.setOnClickPendingIntent(R.id.notification_button_close, buttonClosePendingIntent);
                final Bitmap icon;
                // The large icon is the launcher icon before Lollipop and the notification
                // drawable from Lollipop on, and it is scaled to 128 by 128 below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification);
                }
                // The channel id must match the channel created above. On versions before O,
                // NotificationCompat ignores it.
                builder = new NotificationCompat.Builder(this, getString(R.string.channel_name));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.ic_launcher);
                } else {
                    builder.setSmallIcon(R.drawable.icon_notification);
                }
                builder.setContentIntent(pendingIntent);
                builder.setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false));
                builder.setContentTitle("Now you are listening " + radioName);
                builder.setOngoing(true);
                builder.setContent(notificationView);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setContentText(radioName);
                // The same RemoteViews fills both the collapsed and the expanded layout, so one
                // visibility change updates both.
                builder.setCustomBigContentView(notificationView);
                mNotification = builder.build();
                // Copies go into the AppNotification singleton for the fallback paths below and in
                // the receivers.
                appNotification.setBuilder(builder);
                appNotification.setNotificationView(notificationView);
                // Builds a second Notification from the same builder. Every later notify call
                // replaces the notification under this id, 101.
                startForeground(101, builder.build());
            } else if (intent.getAction().equals("com.apps.liveonlineradio.action.playforeground")) {
                // Rebuilds from the shared builder after flipping visibility. Assigning flags
                // leaves FLAG_ONGOING_EVENT as the only flag on the built notification.
                if (notificationView != null) {
                    notificationView.setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.notification_button_play, View.GONE);
                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(101, notification);
                } else {
                    // Fallback for when the static view is null. If the AppNotification copies or
                    // the manager are null too, the exception goes to the catch below.
                    final AppNotification appNotification = AppNotification.getInstance();
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.GONE);
                    Notification notification = appNotification.getBuilder().build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(101, notification);
                }
            } else if (intent.getAction().equals("com.apps.liveonlineradio.action.pauseforeground")) {
                // Mirror of the play branch: the pause button is hidden and the play button shown.
                if (notificationView != null) {
                    notificationView.setViewVisibility(R.id.notification_button_skip, View.GONE);
                    notificationView.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(101, notification);
                } else {
                    final AppNotification appNotification = AppNotification.getInstance();
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.GONE);
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    Notification notification = appNotification.getBuilder().build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(101, notification);
                }
            } else if (intent.getAction().equals("com.apps.liveonlineradio.action.stopforeground")) {
                Log.i(LOG_TAG, "Received Stop Foreground Intent");
                // Passing true removes notification 101 as well as ending the foreground state,
                // and stopSelf then ends the service.
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Cannot handle " + intent, e);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Acts only when VitamioPlayer.isServiceRunning is false, so tapping play while the radio is
     * playing does nothing. A running VitamioRecorderPlayer blocks playback with a toast. When
     * MainActivity is alive, the activity is asked to play through the playLiveOnlineRadio
     * broadcast. Otherwise this receiver starts VitamioPlayer itself, sets
     * MainActivity.isRadioPlaying and sends LiveOnlineRadioStatus. Both paths then show the pause
     * button.
     */
    public static class NotificationPlayButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!VitamioPlayer.isServiceRunning) {

                if (VitamioRecorderPlayer.isServiceRunning) {

                    Toast.makeText(context, "Please stop record player first!", Toast.LENGTH_LONG).show();
                } else {
                    if (MainActivity.activityAlive) {
                        Intent i = new Intent("playLiveOnlineRadio");
                        context.sendBroadcast(i);
                        if (notificationView != null) {
                            notificationView.setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                            notificationView.setViewVisibility(R.id.notification_button_play, View.GONE);
                            // Unlike the service branches, this posts the built notification
                            // without reassigning its flags.
                            mNotificationManager.notify(101, builder.build());
                        } else if (AppNotification.getInstance().getNotificationView() != null) {
                            final AppNotification appNotification = AppNotification.getInstance();
                            appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                            appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.GONE);
                            mNotificationManager.notify(101, appNotification.getBuilder().build());
                        }
                    } else {

                        Intent basicPlayerServiceIntent = new Intent(context, VitamioPlayer.class);
                        context.startService(basicPlayerServiceIntent);
                        MainActivity.isRadioPlaying = true;
                        Intent i = new Intent("LiveOnlineRadioStatus");
                        context.sendBroadcast(i);
                        if (notificationView != null) {
                            notificationView.setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                            notificationView.setViewVisibility(R.id.notification_button_play, View.GONE);
                            mNotificationManager.notify(101, builder.build());
                        } else if (AppNotification.getInstance().getNotificationView() != null) {
                            final AppNotification appNotification = AppNotification.getInstance();
                            appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.VISIBLE);
                            appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.GONE);
                            mNotificationManager.notify(101, appNotification.getBuilder().build());
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike the play receiver, this has no running check. When MainActivity is alive it sends
     * pauseLiveOnlineRadio. Otherwise it clears MainActivity.isRadioPlaying, stops VitamioPlayer
     * and sends LiveOnlineRadioPauseStatus. Either way the play button is shown again.
     */
    public static class NotificationPauseButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainActivity.activityAlive) {
                Intent i = new Intent("pauseLiveOnlineRadio");
                context.sendBroadcast(i);
                if (notificationView != null) {
                    notificationView.setViewVisibility(R.id.notification_button_skip, View.GONE);
                    notificationView.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    mNotificationManager.notify(101, builder.build());
                } else if (AppNotification.getInstance().getNotificationView() != null) {
                    final AppNotification appNotification = AppNotification.getInstance();
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.GONE);
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    mNotificationManager.notify(101, appNotification.getBuilder().build());
                }
            } else {
                MainActivity.isRadioPlaying = false;
                Intent basicPlayerServiceIntent = new Intent(context, VitamioPlayer.class);
                context.stopService(basicPlayerServiceIntent);
                Intent i = new Intent("LiveOnlineRadioPauseStatus");
                context.sendBroadcast(i);
                if (notificationView != null) {
                    notificationView.setViewVisibility(R.id.notification_button_skip, View.GONE);
                    notificationView.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    mNotificationManager.notify(101, builder.build());
                } else if (AppNotification.getInstance().getNotificationView() != null) {

                    final AppNotification appNotification = AppNotification.getInstance();
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_skip, View.GONE);
                    appNotification.getNotificationView().setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    mNotificationManager.notify(101, appNotification.getBuilder().build());
                }
            }


        }
    }

    /**
     * When MainActivity is alive, this only sends stopLiveOnlineRadio and does not touch the
     * notification. Otherwise it stops VitamioPlayer, sends the stopforeground action back to
     * ForegroundService so notification 101 is removed, broadcasts LiveOnlineRadioStatus and
     * clears MainActivity.isRadioPlaying.
     */
    public static class NotificationCloseButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (MainActivity.activityAlive) {

                Intent i = new Intent("stopLiveOnlineRadio");
                context.sendBroadcast(i);
            } else {

                Intent basicPlayerServiceIntent = new Intent(context, VitamioPlayer.class);
                context.stopService(basicPlayerServiceIntent);
                Intent stopIntent = new Intent(context, ForegroundService.class);
                stopIntent.setAction("com.apps.liveonlineradio.action.stopforeground");
                context.startService(stopIntent);
                Intent i = new Intent("LiveOnlineRadioStatus");
                context.sendBroadcast(i);
                MainActivity.isRadioPlaying = false;
            }


        }
    }
}
