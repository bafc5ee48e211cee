/*
 * A process-wide singleton that keeps the notification builder and its RemoteViews, so other code
 * can store and read them later. It also turns play and pause clicks into intents for
 * ForegroundService.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class AppNotification {
    private NotificationCompat.Builder builder;
    private RemoteViews notificationView;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppNotification singleton = new AppNotification();

    /**
     * Private so that callers share the single instance.
     */
    private AppNotification() {}

    public static AppNotification getInstance() {
        return singleton;
    }



    public void UpdateNotificationForPlayClick(Context context)
    {
        // Starts ForegroundService with the play action string, leaving the service to act on the
        // command.
        Intent stopIntent = new Intent(context, ForegroundService.class);
        stopIntent.setAction("com.apps.liveonlineradio.action.playforeground");
        context.startService(stopIntent);
    }

    public void UpdateNotificationForPauseClick(Context context)
    {
        // Same pattern as the play method, but with the pause action string.
        Intent stopIntent = new Intent(context, ForegroundService.class);
        stopIntent.setAction("com.apps.liveonlineradio.action.pauseforeground");
        context.startService(stopIntent);
    }

    public NotificationCompat.Builder getBuilder() {
        // Returns null until setBuilder has been called.
        return builder;
    }

    public void setBuilder(NotificationCompat.Builder builder) {
        this.builder = builder;
    }

    public RemoteViews getNotificationView() {
        return notificationView;
    }

    public void setNotificationView(RemoteViews notificationView) {
        this.notificationView = notificationView;
    }
}
