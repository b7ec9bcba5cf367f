package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import units.Unit;

import functions.Callback;

import adcallbacks.AdLoadCallback;
import adcallbacks.AdShowCallback;
import adcallbacks.OpenAdCallback;

/**
 * AdProvider
 *
 * Abstraction over a single ad network integration, so that callers do not depend
 * on a concrete ad SDK.
 */
public interface AdProvider {

    // Short provider id
    String tag();

    // Loads an ad for the given ad id
    void loadAd(Context context, String adId, boolean isCs, String channel, AdLoadCallback callback);

    // Shows an interstitial; returns whether it was shown
    boolean showInterstitial(Activity activity, String adId, boolean isAdx, String channel, AdLoadCallback callback);

    // Shows a banner in the given container; returns whether it was shown
    boolean showBanner(Activity activity, String adId, ViewGroup container, String channel, AdShowCallback callback);

    // Queries the count for the given ad id and passes it to the callback
    void queryCount(Context context, String adId, Callback<? super Integer, Unit> callback);

    // Places a banner into the given container
    void showBannerAd(Activity activity, String adId, String channel, ViewGroup container);

    // Loads a native ad
    void loadNativeAd(Activity activity, String adId, OpenAdCallback callback);

}
