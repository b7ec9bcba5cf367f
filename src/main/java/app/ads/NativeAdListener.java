/*
 * Adapts the Mobile Ads SDK's AdListener events for one native ad request to an AdShowCallback. It
 * tags each event with the placement string given at construction. Clicks, load failures,
 * impressions and loads are forwarded when a callback is present. Close and open events reach only
 * the superclass.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import callbacks.AdShowCallback;

public final class NativeAdListener extends AdListener {
    /**
     * May be null; each forwarding method checks for null before calling it.
     */
    public final AdShowCallback callback;
    /**
     * Passed unchanged to every callback method so the receiver can tell placements apart.
     */
    public final String where;

    public NativeAdListener(AdShowCallback callback, String where) {
        this.callback = callback;
        this.where = where;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdClicked() {
        super.onAdClicked();
        AdShowCallback adShowCallback = this.callback;
        if (adShowCallback != null) {
            adShowCallback.onAdClicked(this.where);
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the placement is reported; the LoadAdError details stay here.
        super.onAdFailedToLoad(loadAdError);
        AdShowCallback adShowCallback = this.callback;
        if (adShowCallback != null) {
            adShowCallback.onAdFailedToLoad(this.where);
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdImpression() {
        super.onAdImpression();
        AdShowCallback adShowCallback = this.callback;
        if (adShowCallback != null) {
            adShowCallback.onAdImpression(this.where);
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdLoaded() {
        super.onAdLoaded();
        AdShowCallback adShowCallback = this.callback;
        if (adShowCallback != null) {
            adShowCallback.onAdLoaded(this.where);
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdOpened() {
        super.onAdOpened();
    }
}
