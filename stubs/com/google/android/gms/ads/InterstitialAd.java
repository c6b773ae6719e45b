package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which never loads an ad: a full-screen ad of one ad unit. No ad
 * ever fills, so the listener is never called and show() has nothing to show.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad; none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad; there never is one, so nothing happens. */
    public void show() {
    }
}
