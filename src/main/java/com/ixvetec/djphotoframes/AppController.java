/*
 * Holds one interstitial ad for the whole process. onCreate creates it with the app's ad unit and
 * starts loading, so showAd relies on onCreate having run first. showAd shows the ad only when it
 * is loaded, then always requests another load.
 */
package com.ixvetec.djphotoframes;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

public class AppController extends Application {
    private static InterstitialAd interstitialAd;

    public static void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_banner));
        interstitialAd.loadAd();
    }
}
