/*
 * Stops the VitamioPlayer service, cancels notification id 1 (not the 101 that ForegroundService
 * posts), and broadcasts mediaPlayerRcver with some_msg set to "stop" for any listener.
 */
package com.apps.liveonlineradio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HandleNotificationActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent basicPlayerServiceIntent=new Intent(context,VitamioPlayer.class);
        context.stopService(basicPlayerServiceIntent);
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(1);
        Intent i = new Intent("mediaPlayerRcver").putExtra("some_msg", "stop");
        context.sendBroadcast(i);
    }
}
