// Stand-in for the AdmobAdapter library (part of an ad service): the layout an ad row uses.
package com.clockbyte.admobadapter;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;

public abstract class NativeAdLayoutContext {
    private int adLayoutId;

    public int getAdLayoutId() {
        return adLayoutId;
    }

    public void setAdLayoutId(int adLayoutId) {
        this.adLayoutId = adLayoutId;
    }

    public abstract void bind(NativeAdView nativeAdView, NativeAd nativeAd);
}
