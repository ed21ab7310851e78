// Stands in for the Google Mobile Ads SDK's interstitial API. It never loads an ad: isLoaded()
// is always false and loadAd and show do nothing, so the editor always goes straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    // No ad ever loads, so the listener would never be called and is not kept.
    public void setAdListener(AdListener listener) {
    }
}
