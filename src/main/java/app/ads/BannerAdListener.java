/*
 * Forwards banner ad events from the Mobile Ads SDK to the AdBannerCallback held by a
 * PtnAdmobBannerAdManager. Click, impression and load events are also logged through PtnEventTrack
 * against the given activity. The manager's listener field is read again on every event instead of
 * being captured at construction. Replacing or nulling that listener on the manager therefore
 * affects all later events.
 */
package app.ads;

import android.app.Activity;

import com.a.ad.admob.PtnAdmobBannerAdManager;
import com.a.ana.PtnEventTrack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import callbacks.AdBannerCallback;

public final class BannerAdListener extends AdListener {
    public final PtnAdmobBannerAdManager adManager;
    public final Activity activity;

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        // The event is tracked before the null check, so a click is logged even when no callback
        // is set.
        PtnEventTrack.INSTANCE.trackEvent(this.activity, "AD_Ban_Click", null);
        AdBannerCallback adBannerCallback = this.adManager.listener;
        if (adBannerCallback != null) {
            adBannerCallback.onAdClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        // Close and open events are forwarded without any tracking.
        AdBannerCallback adBannerCallback = this.adManager.listener;
        if (adBannerCallback != null) {
            adBannerCallback.onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdBannerCallback adBannerCallback = this.adManager.listener;
        // The LoadAdError is not passed on; the callback receives only the bare failure signal.
        if (adBannerCallback != null) {
            adBannerCallback.onAdFailedToLoad();
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        PtnEventTrack.INSTANCE.trackEvent(this.activity, "AD_Ban_Show", null);
        AdBannerCallback adBannerCallback = this.adManager.listener;
        if (adBannerCallback != null) {
            adBannerCallback.onAdImpression();
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // A successful load is tracked as a match; the impression is tracked separately when the
        // SDK reports it.
        PtnEventTrack.INSTANCE.trackEvent(this.activity, "AD_Ban_Match", null);
        AdBannerCallback adBannerCallback = this.adManager.listener;
        if (adBannerCallback != null) {
            adBannerCallback.onAdLoaded();
        }
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        AdBannerCallback adBannerCallback = this.adManager.listener;
        if (adBannerCallback != null) {
            adBannerCallback.onAdOpened();
        }
    }

    public BannerAdListener(PtnAdmobBannerAdManager ptnAdmobBannerAdManager, Activity activity) {
        this.adManager = ptnAdmobBannerAdManager;
        this.activity = activity;
    }
}
