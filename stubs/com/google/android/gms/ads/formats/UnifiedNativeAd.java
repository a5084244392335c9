package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads native ad; OnUnifiedNativeAdLoadedListener receives one when
 * it has loaded.
 */
public class UnifiedNativeAd {

    public final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
