// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain labelled view. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /**
     * The real banner throws IllegalStateException if the size or unit id is unset; here only the
     * id's format is checked and the size is ignored.
     */
    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            AdListener listener = adListener;
            if (!StandInAds.isWellFormed(adUnitId)) {
                if (listener != null) listener.onAdFailedToLoad(StandInAds.invalidUnit(adUnitId));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad \u00b7 banner");
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.rgb(255, 224, 130));
            label.setGravity(Gravity.CENTER);
            label.setMinHeight(50);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    /**
     * This is a no-op here, while the real banner pauses its refresh.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() {
        removeAllViews();
    }
}
