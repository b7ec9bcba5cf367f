package app.dispatch;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.NativeAdManager;
import callbacks.AdShowCallback;

/**
 * Takes a loaded native ad into the manager's cache, tells the callback, and fills the container
 * that was waiting for an ad (renderInto parks it when nothing was cached).
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;
    public final AdShowCallback callback;
    public final String where;
    public final Context context;

    public NativeAdLoadedListener(NativeAdManager manager, AdShowCallback callback, String where, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.where = where;
        this.context = context;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        manager.nativeAd = nativeAd;
        if (callback != null) {
            callback.onAdLoaded(where);
        }
        ViewGroup container = manager.container;
        if (container != null) {
            manager.container = null;
            manager.renderInto(context, container);
        }
    }
}
