// Stand-in for the Google Mobile Ads SDK (an ad service): the base of a native ad.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
