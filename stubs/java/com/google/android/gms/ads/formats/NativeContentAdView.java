// Stand-in for the Google Mobile Ads SDK (an ad service): the view of a content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
