// Stand-in for the Mobile Ads SDK's InterstitialAd: a request loads at once, and show() logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private AdRequest loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = request;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId + " extras " + loaded.extras);
        loaded = null;
    }
}
