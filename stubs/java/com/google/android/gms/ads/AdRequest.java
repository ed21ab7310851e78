// Stands in for the Google Mobile Ads SDK's interstitial API. It never loads an ad, so a request
// carries nothing; test devices are accepted and dropped.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
