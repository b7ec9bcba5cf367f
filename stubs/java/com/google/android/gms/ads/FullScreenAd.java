// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served): what its
// full-screen ads (AppOpenAd, InterstitialAd) share.
package com.google.android.gms.ads;

import android.app.Activity;

/** A loaded full-screen ad: its unit id, its content callback, and a show that the user closes at once. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** A well-formed unit id loads an ad on the main looper, others fail with an invalid-request error. */
    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, T ad) {
        StandInAds.post(() -> {
            if (StandInAds.isWellFormed(adUnitId)) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(StandInAds.invalidUnit(adUnitId));
            }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Reports shown, then dismissed (as if the user closed it). */
    public void show(Activity activity) {
        StandInAds.post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
        });
        StandInAds.post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
