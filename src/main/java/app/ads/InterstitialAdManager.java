/*
 * Keeps at most one loaded interstitial for an ad unit and reports load and show outcomes to an
 * InterstitialCallback, tagged with a placement string. loadAd either reuses the cached ad or
 * starts one asynchronous request, retrying failures. showAd shows the cached ad, or starts a load
 * when none is cached. After a show, or a failed show, the ad is dropped and a replacement is
 * requested. The load and show callbacks share loading, pendingPlacement, retryCount and
 * showPending through the instance.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.a.ana.PtnEventTrack;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.InterstitialCallback;

public final class InterstitialAdManager {
    public String adUnitId;
    public InterstitialCallback callback;
    public InterstitialAd interstitialAd;
    /**
     * True from the start of a request until its success or failure callback runs; it blocks
     * overlapping requests.
     */
    public boolean loading;
    /**
     * The placement most recently passed to loadAd or showAd; every callback reports this value at
     * the time the callback fires.
     */
    public String pendingPlacement;
    public int retryCount;
    public boolean showPending;

    public InterstitialAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * forceReload forces a fresh request even when an ad is cached. This returns true only when a cached ad
     * is reused. It returns false when a load is already in flight or a new request was started.
     */
    public final boolean loadAd(final Context context, final boolean forceReload, String where) {
        // A call made during a load returns before touching pendingPlacement, so the earlier
        // placement stays and this where is not reported.
        if (this.loading) {
            return false;
        }
        InterstitialAd interstitialAd = this.interstitialAd;
        if (!forceReload && interstitialAd != null) {
            this.pendingPlacement = where;
            InterstitialCallback interstitialCallback = this.callback;
            if (interstitialCallback != null) {
                interstitialCallback.onAdLoaded(where);
            }
            return true;
        }
        // The flag is set before the asynchronous load so that any call arriving before the result
        // takes the early return above.
        this.loading = true;
        this.pendingPlacement = where;
        PtnEventTrack.INSTANCE.trackEvent(context, "AD_Int_Request", null);
        InterstitialAd.load(context, this.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                super.onAdLoaded(loadedAd);
                InterstitialAdManager.this.interstitialAd = loadedAd;
                // A load that succeeds ends the failure run, so the next failed load is retried again.
                retryCount = 0;
                loading = false;
                InterstitialCallback interstitialCallback = callback;
                if (interstitialCallback != null) {
                    interstitialCallback.onAdLoaded(pendingPlacement);
                }
                // A pending show is carried out as soon as the ad arrives; it needs an Activity,
                // so with any other Context it is cleared without showing.
                if (showPending) {
                    showPending = false;
                    if (context instanceof Activity) {
                        showAd((Activity) context, pendingPlacement);
                    }
                }
                PtnEventTrack.INSTANCE.trackEvent(context, "AD_Int_Match", null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                loading = false;
                showPending = false;
                InterstitialCallback interstitialCallback = callback;
                if (interstitialCallback != null) {
                    interstitialCallback.onAdFailedToLoad(pendingPlacement);
                }
                // Example: the first failure with retryCount 0 retries and leaves 1; failures at 1
                // and 2 retry too; the fourth failure in a row sees 3 and stops.
                if (retryCount < 3) {
                    // loading was reset above, so this call starts a fresh request; the counter is
                    // raised after it returns, which is before that request's result arrives.
                    loadAd(context, forceReload, pendingPlacement);
                    retryCount++;
                }
            }
        });
        return false;
    }

    public final boolean showAd(final Activity activity, String where) {
        pendingPlacement = where;
        // With nothing cached, the callback hears that the show could not happen, and a non-forced
        // load starts so a later showAd can succeed.
        if (interstitialAd == null) {
            InterstitialCallback interstitialCallback = callback;
            if (interstitialCallback != null) {
                interstitialCallback.onShowRequested(where, false);
            }
            loadAd(activity, false, pendingPlacement);
            return false;
        }
        InterstitialCallback showCallback = callback;
        if (showCallback != null) {
            showCallback.onShowRequested(where, true);
        }
        InterstitialAd loadedAd = interstitialAd;
        if (loadedAd != null) {
            // A new content callback is installed on every show; its methods read callback and
            // pendingPlacement only when each event fires.
            loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdClicked() {
                    super.onAdClicked();
                    PtnEventTrack.INSTANCE.trackEvent(activity, "AD_Int_Click", null);
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdDismissedFullScreenContent() {
                    InterstitialCallback interstitialCallback = callback;
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdDismissed(pendingPlacement);
                    }
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The failed ad is dropped first, so the loadAd below requests a new ad
                    // instead of reporting this one as cached.
                    interstitialAd = null;
                    InterstitialCallback interstitialCallback = callback;
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdFailedToShow(pendingPlacement);
                    }
                    loadAd(activity, false, pendingPlacement);
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public void onAdShowedFullScreenContent() {
                    showPending = false;
                    PtnEventTrack.INSTANCE.trackEvent(activity, "AD_Int_Show", null);
                    InterstitialCallback interstitialCallback = callback;
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdShown(pendingPlacement);
                    }
                    // An interstitial is shown only once; clearing it makes the following loadAd
                    // fetch a replacement.
                    interstitialAd = null;
                    loadAd(activity, false, pendingPlacement);
                }
            });
        }
        showPending = false;
        InterstitialAd adToShow = interstitialAd;
        if (adToShow != null) {
            adToShow.show(activity);
        }
        // True means the cached ad was handed to show; the actual outcome arrives later through
        // the content callback.
        return true;
    }
}
