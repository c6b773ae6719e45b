package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK, which never loads an ad: the reason an ad failed.
 */
public class AdError {
}
