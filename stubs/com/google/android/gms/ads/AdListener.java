package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which never loads an ad: the events of an ad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
