/*
 * Starts the mobile ads service with the app's ad id string, hands out a new AdmobAdapterWrapper
 * for a list, and fills native content and app-install ad views. Both fill methods pass the ad's
 * headline, body and call-to-action to one shared step, which binds the view's three text children
 * by id, sets their texts and then registers the ad with the view.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.clockbyte.admobadapter.AdmobAdapterWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Starts the ad service, makes the list ad wrapper and fills the native ad views.
 */
public class AdsManager {

    public static void InitMobileAds(Activity activity) {
        // Only the app-wide context goes to the ad service; the activity serves just to read the
        // ad id string resource.
        MobileAds.initialize(activity.getApplicationContext(), activity.getString(R.string.ad_test_id));
    }

    public static AdmobAdapterWrapper GetAdmobAdmobAdapterInstance(Context context) {
        // Each call builds a fresh wrapper, so no two lists share one.
        return new AdmobAdapterWrapper(context);
    }

    public static void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        populateAdView(adView, nativeContentAd, nativeContentAd.getHeadline(), nativeContentAd.getBody(),
                nativeContentAd.getCallToAction());
    }

    public static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        populateAdView(adView, nativeAppInstallAd, nativeAppInstallAd.getHeadline(), nativeAppInstallAd.getBody(),
                nativeAppInstallAd.getCallToAction());
    }

    /**
     * Works the same for both ad kinds because the caller has already pulled out the three texts.
     */
    private static void populateAdView(NativeAdView adView, NativeAd ad, CharSequence headline, CharSequence body,
                                       CharSequence callToAction) {
        // These three setters must run before the casts below, because the getters return what was
        // set here; a layout without one of these ids leaves it null and the cast's setText throws
        // NullPointerException.
        adView.setHeadlineView(adView.findViewById(R.id.adHeadline));
        adView.setBodyView(adView.findViewById(R.id.adBody));
        adView.setCallToActionView(adView.findViewById(R.id.adCallToAction));
        ((TextView) adView.getHeadlineView()).setText(headline);
        ((TextView) adView.getBodyView()).setText(body);
        ((TextView) adView.getCallToActionView()).setText(callToAction);
        // Handing the ad to its view lets the ad service count the impression and the clicks.
        adView.setNativeAd(ad);
    }
}
