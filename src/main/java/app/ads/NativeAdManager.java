/*
 * Keeps at most one loaded native ad for an ad unit and inflates it into a container using one of
 * three template layouts. loadNativeAd either reports the cached ad as loaded, starts a single
 * AdLoader request, or reports that a request is still running. renderInto reads a callback and a
 * placement from the container's tags. With an ad cached, it picks a layout from markers in the
 * placement, binds the ad, discards it and requests the next one. With no ad, it remembers the
 * container and starts a load.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fastproxyvpn.speedgoodnice.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.databinding.GntAdmobNativeTemplateMediumBinding;
import com.google.android.ads.nativetemplates.databinding.GntAdmobNativeTemplateSmallBinding;
import com.google.android.ads.nativetemplates.databinding.GntAdmobNativeTemplateSmallExitBinding;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.dispatch.NativeAdLoadedListener;
import callbacks.AdShowCallback;

public final class NativeAdManager {
    public String adUnitId;
    public AdLoader adLoader;
    public NativeAd nativeAd;
    public ViewGroup container;

    public NativeAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Returns true only when an ad is already cached; otherwise the result arrives later through
     * the listeners built here.
     */
    public final boolean loadNativeAd(Context context, String where, final AdShowCallback adShowCallback) {
        if (this.nativeAd != null) {
            if (adShowCallback != null) {
                adShowCallback.onAdLoaded(where);
            }
            return true;
        }
        AdLoader adLoader = this.adLoader;
        // A new loader is built only when none exists or the last one has finished, so two
        // requests never overlap.
        if (!(adLoader != null && adLoader.isLoading())) {
            // The loader gets the application context, while the loaded-ad listener receives this
            // manager, the callback, the placement and the caller's context.
            AdLoader build = new AdLoader.Builder(context.getApplicationContext(), this.adUnitId).forNativeAd(new NativeAdLoadedListener(this, adShowCallback, where, context)).withAdListener(new NativeAdListener(adShowCallback, where)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            this.adLoader = build;
            if (build != null) {
                build.loadAd(new AdRequest.Builder().build());
            }
            return false;
        }
        if (adShowCallback != null) {
            adShowCallback.onLoading(where);
        }
        return false;
    }

    public final boolean renderInto(Context context, ViewGroup viewGroup) {
        try {
            // An invisible container is not rendered into; if reading the visibility throws,
            // rendering goes ahead anyway.
            if (viewGroup.getVisibility() != View.VISIBLE) {
                return false;
            }
        } catch (Exception ignored) {
        }
        // Containers carry their callback and placement as view tags; a tag of the wrong type is
        // treated as no callback.
        Object tag = viewGroup.getTag(R.id.ad_listener);
        AdShowCallback adShowCallback = tag instanceof AdShowCallback ? (AdShowCallback) tag : null;
        Object whereTag = viewGroup.getTag(R.id.ad_where);
        String where = whereTag == null ? null : whereTag.toString();
        try {
            // A finishing Activity gets no views, and no load is started for it.
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return false;
            }
            NativeAd nativeAd = this.nativeAd;
            // With no ad cached, the container is kept and a load starts that reports to the
            // container's callback.
            if (nativeAd == null) {
                container = viewGroup;
                if (adShowCallback != null) {
                    adShowCallback.onRenderAttempt(where, false);
                }
                loadNativeAd(context, where, adShowCallback);
                return false;
            }
            if (adShowCallback != null) {
                Object attemptTag = viewGroup.getTag(R.id.ad_where);
                adShowCallback.onRenderAttempt(attemptTag == null ? null : attemptTag.toString(), true);
            }
            boolean exitTemplate = true;
            TemplateView templateView = null;
            TemplateView myTemplate = null;
            // the placement tag picks the template layout
            Object exitTag = viewGroup.getTag(R.id.ad_where);
            String str = exitTag == null ? null : exitTag.toString();
            // The exit marker takes priority over the small marker. For example, "a【small】" gets
            // the small template, "b【exit】【small】" gets the exit one, and a null placement or one
            // with no marker gets medium.
            if (str == null || !str.contains("【exit】")) {
                exitTemplate = false;
            }
            if (exitTemplate) {
                GntAdmobNativeTemplateSmallExitBinding gntAdmobNativeTemplateSmallExitBinding = GntAdmobNativeTemplateSmallExitBinding.inflate(LayoutInflater.from(context));
                templateView = gntAdmobNativeTemplateSmallExitBinding.getRoot();
                myTemplate = gntAdmobNativeTemplateSmallExitBinding.myTemplate;
            } else {
                Object smallTag = viewGroup.getTag(R.id.ad_where);
                boolean smallTemplate = false;
                if (smallTag != null) {
                    String obj2 = smallTag.toString();
                    if (obj2 != null && obj2.contains("【small】")) {
                        smallTemplate = true;
                    }
                }
                if (smallTemplate) {
                    GntAdmobNativeTemplateSmallBinding gntAdmobNativeTemplateSmallBinding = GntAdmobNativeTemplateSmallBinding.inflate(LayoutInflater.from(context));
                    templateView = gntAdmobNativeTemplateSmallBinding.getRoot();
                    myTemplate = gntAdmobNativeTemplateSmallBinding.myTemplate;
                } else {
                    GntAdmobNativeTemplateMediumBinding gntAdmobNativeTemplateMediumBinding = GntAdmobNativeTemplateMediumBinding.inflate(LayoutInflater.from(context));
                    templateView = gntAdmobNativeTemplateMediumBinding.getRoot();
                    myTemplate = gntAdmobNativeTemplateMediumBinding.myTemplate;
                }
            }
            viewGroup.setVisibility(View.VISIBLE);
            // Emptying the container first leaves this template as its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(templateView);
            myTemplate.setNativeAd(this.nativeAd);
            // A native ad is rendered once; clearing it and then loading keeps a fresh ad coming
            // for the next container.
            this.nativeAd = null;
            loadNativeAd(context, where, adShowCallback);
            return true;
        } catch (Exception e) {
            // Any failure while inflating or binding still starts a load so that a later render
            // can succeed; false is returned.
            loadNativeAd(context, where, adShowCallback);
            return false;
        }
    }
}
