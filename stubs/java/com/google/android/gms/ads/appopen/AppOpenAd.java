// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served): only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        load(context, adUnitId, request, callback);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        StandInAds.post(() -> {
            if (StandInAds.isWellFormed(adUnitId)) {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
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

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
