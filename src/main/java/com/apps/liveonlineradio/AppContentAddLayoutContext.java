/*
 * Adapts content-type native ads to the ad adapter library's layout context. It keeps a layout
 * resource id and, when the adapter asks it to bind, checks the ad and view types and passes both
 * to AdsManager to fill the view.
 */
package com.apps.liveonlineradio;

import com.clockbyte.admobadapter.NativeAdLayoutContext;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AppContentAddLayoutContext extends NativeAdLayoutContext {

    /**
     * Factory for the usual case, built on the ad_content layout.
     */
    public static AppContentAddLayoutContext getDefault() {
        return new AppContentAddLayoutContext(R.layout.ad_content);
    }

    public AppContentAddLayoutContext(int nativeAdLayoutId) {
        super();
        // Stores the layout resource id on the base context that the adapter works from.
        setAdLayoutId(nativeAdLayoutId);
    }

    @Override
    public void bind(NativeAdView nativeAdView, NativeAd nativeAd) {
        // If either argument is null, the method returns without doing anything.
        if (nativeAdView != null && nativeAd != null) {
            // Both the ad and the view must be of the content kind. A mismatch, such as an
            // app-install ad with a content view, falls to the exception below.
            if ((nativeAd instanceof NativeContentAd) && nativeAdView instanceof NativeContentAdView) {
                NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                NativeContentAdView adView = (NativeContentAdView) nativeAdView;
                AdsManager.populateContentAdView(nativeContentAd, adView);
            }
            else {
                throw new ClassCastException();
            }
        }
    }
}
