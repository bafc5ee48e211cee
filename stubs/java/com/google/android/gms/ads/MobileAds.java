// Stand-in for the Google Mobile Ads SDK (an ad service): it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "stand-in initialised for " + applicationCode + "; no ads are served");
    }
}
