/*
 * Banner-ad callback that keeps everything needed to retry the display. When a load fails, it asks
 * AppAdHelper to show the next entry of the same list in the same container, slot and activity.
 * Every other ad event is ignored.
 */
package app.promo;

import android.app.Activity;
import android.view.ViewGroup;

import app.vpn.ProxyRecord;

import com.n.d.e.utils.AppAdHelper;

import java.util.List;

import callbacks.AdBannerCallback;

public final class AdLoadCallback implements AdBannerCallback {
    public final List<ProxyRecord> ads;
    public final Activity activity;
    public final ViewGroup container;
    /**
     * The position this callback advances from. A failure retries at index + 1, for example from 2
     * to 3, with every other argument unchanged.
     */
    public final int index;
    public final String slot;

    public AdLoadCallback(List<ProxyRecord> ads, ViewGroup container, int index, String slot, Activity activity) {
        this.ads = ads;
        this.container = container;
        this.index = index;
        this.slot = slot;
        this.activity = activity;
    }

    @Override // callbacks.AdBannerCallback
    public void onAdClicked() {
    }

    @Override // callbacks.AdBannerCallback
    public void onAdClosed() {
    }

    // Falls back to the next ad in the list
    @Override // callbacks.AdBannerCallback
    public void onAdFailed() {
        AppAdHelper.INSTANCE.showBannerFrom(this.ads, this.container, this.index + 1, this.slot, this.activity, null);
    }

    @Override // callbacks.AdBannerCallback
    public void onAdImpression() {
    }

    @Override // callbacks.AdBannerCallback
    public void onAdLoaded() {
    }

    @Override // callbacks.AdBannerCallback
    public void onAdOpened() {
    }
}
