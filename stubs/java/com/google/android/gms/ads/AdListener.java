// Stands in for the Google Mobile Ads SDK's interstitial API. It never loads an ad, so none of
// these callbacks is ever called; callers override the ones they want.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
