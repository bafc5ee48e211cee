/*
 * Checks the two native ad layout contexts. Each inflates its own view type from getAdLayoutId,
 * and bind copies the ad's text into that view and attaches the ad to it. Binding the other kind
 * of ad into a layout throws ClassCastException. The ads are anonymous subclasses that supply only
 * headline, body and call-to-action text.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    NativeContentAdView contentView;
    NativeAppInstallAdView installView;

    /**
     * Fixed ads that override only the three text getters. assertSame later shows that bind
     * attaches this very object to the view.
     */
    static final NativeContentAd CONTENT_AD = new NativeContentAd() {
        public CharSequence getHeadline() { return "Headphones"; }
        public CharSequence getBody() { return "Hear every note"; }
        public CharSequence getCallToAction() { return "Shop"; }
    };
    static final NativeAppInstallAd INSTALL_AD = new NativeAppInstallAd() {
        public CharSequence getHeadline() { return "Podcasts"; }
        public CharSequence getBody() { return "All your shows"; }
        public CharSequence getCallToAction() { return "Install"; }
    };

    @Before
    public void setUp() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The casts fail during setup if a context's layout root is not the expected ad view type.
        contentView = (NativeContentAdView) inflater.inflate(AppContentAddLayoutContext.getDefault().getAdLayoutId(), null);
        installView = (NativeAppInstallAdView) inflater.inflate(AppInstallLayoutContext.getDefault().getAdLayoutId(), null);
    }

    @Test
    public void eachAdBindsIntoItsOwnLayout() {
        AppContentAddLayoutContext.getDefault().bind(contentView, CONTENT_AD);
        assertEquals("Headphones", ((TextView) contentView.getHeadlineView()).getText().toString());
        assertEquals("Shop", ((TextView) contentView.findViewById(R.id.adCallToAction)).getText().toString());
        assertSame(CONTENT_AD, contentView.getNativeAd());

        AppInstallLayoutContext.getDefault().bind(installView, INSTALL_AD);
        assertEquals("All your shows", ((TextView) installView.getBodyView()).getText().toString());
        assertSame(INSTALL_AD, installView.getNativeAd());
    }

    @Test(expected = ClassCastException.class)
    public void anAppInstallAdInTheContentLayoutThrows() {
        // An app-install ad in the content layout must throw. The next test checks the reverse
        // pairing.
        AppContentAddLayoutContext.getDefault().bind(contentView, INSTALL_AD);
    }

    @Test(expected = ClassCastException.class)
    public void aContentAdInTheAppInstallLayoutThrows() {
        AppInstallLayoutContext.getDefault().bind(installView, CONTENT_AD);
    }
}
