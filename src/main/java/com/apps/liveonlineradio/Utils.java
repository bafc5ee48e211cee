/*
 * Static helpers shared by the screens: a registry of open activities that ClearAllActivity
 * finishes together, a stream copier, and the actions behind the popup labels that MenuItems
 * supplies. Those actions either shut the app down or open the store page or external web pages.
 * screenStack is the only shared state, and it is created lazily on the first AddActivity call.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class Utils {

    /**
     * Registered activities under random UUID keys; null until the first AddActivity call.
     */
    public static HashMap<String, Activity> screenStack;

    /**
     * The name argument is not used as a key, so each call adds a new entry: registering one
     * activity twice gives two entries, and a null activity is skipped.
     */
    public static void AddActivity(String name, Activity activity) {
        if(screenStack == null)
            screenStack = new HashMap<String, Activity>();

        if(activity != null)
        {
            UUID uuid = UUID.randomUUID();
            screenStack.put(uuid.toString(), activity);
        }
    }

    /**
     * Finishes every registered activity but leaves the entries in the map, then clears the
     * playing flag even when nothing was registered.
     */
    public static void ClearAllActivity(){
        if(screenStack != null && screenStack.size() > 0)
        {
            Activity a = null;
            for(String k : screenStack.keySet())
            {
                a = screenStack.get(k);
                if(a != null)
                    a.finish();
            }
        }

        MainActivity.isRadioPlaying= false;

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; any exception ends the copy silently, and
     * neither stream is closed, so the caller keeps ownership of both.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;

            byte[] bytes = new byte[buffer_size];

            for (;;) {

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels notification id 1, stops VitamioPlayer, asks ForegroundService to leave the
     * foreground, shows the home screen and then kills the process, so code after a call to this
     * does not run.
     */
    public static void AppExit(Context ctx)
    {
        Context applicationCxt = ctx.getApplicationContext();
        NotificationManager mNotificationManager =
                (NotificationManager) ctx.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
        Intent basicPlayerServiceIntent = new Intent(ctx.getApplicationContext(), VitamioPlayer.class);
        ctx.stopService(basicPlayerServiceIntent);

        Intent myIntent = new Intent(applicationCxt,ForegroundService.class);
        myIntent.setAction("com.apps.liveonlineradio.action.stopforeground");
        ctx.startService(myIntent);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(1);
    }

    public static void LikeUs(Context ctx)
    {
        // Starts from the web page and switches to the Facebook app's page scheme only when that
        // app is installed and enabled; a missing package keeps the web address.
        Uri uri = Uri.parse("https://www.facebook.com/StreamHubPage/");
        try{
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if(applicationInfo.enabled){
                uri = Uri.parse("fb://page/000000000000");
            }
        }catch(PackageManager.NameNotFoundException ignored){}

        ctx.startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
    }

    public static void RateUs(Context ctx)
    {
        // Tries the store app's market scheme first and falls back to the store's web page when no
        // activity can handle it.
        Uri uri = Uri.parse("market://details?id=" + ctx.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            ctx.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.getApplicationContext().getPackageName())));
        }
    }

    public static void ContactUs(Context ctx)
    {
        Uri uri = Uri.parse("http://www.streamhub.example/contact-us");
        // Opens the contact page and falls back to the site's home page if no activity handles it.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            ctx.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.streamhub.example")));
        }
    }

    public static void Submit(Context ctx)
    {

        Uri uri = Uri.parse("http://www.streamhub.example/submit");
        // Opens the submit page and falls back to the site's home page if no activity handles it.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            ctx.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.streamhub.example")));
        }
    }

    public static ArrayList<String> MenuItems()
    {
        // Order matters: UserChoiceActivity uses each label's index as its menu item id and
        // matches labels by exact text.
        ArrayList<String> menu = new ArrayList<String>();
        menu.add("Like us");
        menu.add("Rate us");
        menu.add("Contact us");
        menu.add("Submit");
        menu.add("Exit");

        return menu;
    }
}
