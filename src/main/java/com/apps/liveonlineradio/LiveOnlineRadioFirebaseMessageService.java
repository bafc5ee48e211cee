/*
 * Turns every incoming push message into one notification with a fixed title and, when the message
 * has a notification part, its body text. Tapping the notification opens HomeActivity, which
 * reruns the start-up sequence.
 */
package com.apps.liveonlineradio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class LiveOnlineRadioFirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes activities above an existing HomeActivity instead of stacking a new
        // copy on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Live Online Radio apps update information!!!");
        // A message with only a data payload has no notification part, and shows the title alone.
        if (remoteMessage.getNotification() != null)
            mBuilder.setContentText(remoteMessage.getNotification().getBody());
        mBuilder.setSmallIcon(R.drawable.icon_notification);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
