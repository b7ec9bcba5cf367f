// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served): only the members the app calls.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private boolean impressionRecorded;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() { return "Ad \u00b7 native"; }

    public String getAdUnitId() { return adUnitId; }

    /** Called by the view that shows this ad: the first display counts as the impression. */
    public void recordImpression() {
        if (!impressionRecorded) {
            impressionRecorded = true;
            if (adListener != null) adListener.onAdImpression();
        }
    }

    public void destroy() {}

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
