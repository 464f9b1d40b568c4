// Stand-in for Google Mobile Ads' interstitial ad (decompiled name g). There is no ad network here:
// an ad loads at once, and showing it only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class g {
    private String adUnitId;
    private boolean loaded;

    public g(Context context) {
    }

    // Sets the ad unit.
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
        loaded = false;
    }
}
