/*
 * Adapts app-install native ads to the ad adapter library's layout context. The layout id is kept
 * on the base class. Binding checks that the ad and the view are both of the app-install kind and
 * then passes them to AdsManager to fill the view.
 */
package com.apps.liveonlineradio;

import com.clockbyte.admobadapter.NativeAdLayoutContext;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AppInstallLayoutContext extends NativeAdLayoutContext {

    public static AppInstallLayoutContext getDefault() {
        // Default instance, built on the ad_install layout resource.
        return new AppInstallLayoutContext(R.layout.ad_install);
    }

    public AppInstallLayoutContext(int nativeAdLayoutId) {
        super();
        // Records the layout id on the base context, so any layout can be used, not only the
        // default one.
        setAdLayoutId(nativeAdLayoutId);

    }

    @Override
    public void bind(NativeAdView nativeAdView, NativeAd nativeAd) {
        // A null view or a null ad is ignored, with no exception.
        if (nativeAdView != null && nativeAd != null) {
            // Any other pairing, such as a content ad with an app-install view, goes to the else
            // branch and throws.
            if ((nativeAd instanceof NativeAppInstallAd) && nativeAdView instanceof NativeAppInstallAdView) {
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                NativeAppInstallAdView adView = (NativeAppInstallAdView) nativeAdView;
                AdsManager.populateAppInstallAdView(nativeAppInstallAd, adView);
            }
            else {
                throw new ClassCastException();
            }
        }
    }
}
