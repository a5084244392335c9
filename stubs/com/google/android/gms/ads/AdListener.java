package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad listener: onAdLoaded is called when an ad has loaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
