package com.ixvetec.djphotoframes;

import android.app.Application;

import com.google.android.gms.ads.g;

public class AppController extends Application {
    private static g interstitialAd;

    public static void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd = new g(this);
        interstitialAd.a(getString(R.string.interstitial_banner));
        interstitialAd.loadAd();
    }
}
