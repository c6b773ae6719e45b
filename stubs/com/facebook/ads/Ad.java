package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK, which never loads an ad: an ad object.
 */
public interface Ad {
    void destroy();
}
