package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which never loads an ad: a request for an ad.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
