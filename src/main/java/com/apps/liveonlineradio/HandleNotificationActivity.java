package com.apps.liveonlineradio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops VitamioPlayer, cancels notification id 1 and broadcasts a "stop" message.
 * ForegroundService posts its notification under id 101.
 */
public class HandleNotificationActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context cntext, Intent arg1) {

        Intent basicPlayerServiceIntent=new Intent(cntext,VitamioPlayer.class);
        cntext.stopService(basicPlayerServiceIntent);
        NotificationManager nMgr = (NotificationManager) cntext.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(1);
        Intent i = new Intent("mediaPlayerRcver").putExtra("some_msg", "stop");
        cntext.sendBroadcast(i);
    }
}
