// Stand-in for Google's native-ad template view (googleads-mobile-android-native-templates, not served): shows the ad as a plain labelled view.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;
    private NativeTemplateStyle styles;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /**
     * Shows only the headline in one plain label and never applies setStyles' styles, while the
     * real template fills and styles a full native layout.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText(nativeAd.getHeadline());
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.rgb(178, 223, 219));
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(80);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nativeAd.recordImpression();
    }

    public NativeAd getNativeAd() { return nativeAd; }

    public void destroyNativeAd() {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        removeAllViews();
    }
}
