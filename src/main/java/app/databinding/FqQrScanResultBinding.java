/*
 * Holds the scan result page's views: the title and qrContent text views, copy and share as
 * LinearLayouts, the navBack icon, and nativeContainer, a FrameLayout for a native ad. The
 * constructor performs no lookup or null check, so each final field keeps exactly the view it was
 * given.
 */
package app.databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fq_qr_scan_result. */
public final class FqQrScanResultBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout copy;
    public final FrameLayout nativeContainer;
    public final ImageView navBack;
    public final TextView qrContent;
    public final LinearLayout share;
    public final TextView title;

    public FqQrScanResultBinding(FrameLayout rootView, LinearLayout copy, FrameLayout nativeContainer, ImageView navBack, TextView qrContent, LinearLayout share, TextView title) {
        this.rootView = rootView;
        this.copy = copy;
        this.nativeContainer = nativeContainer;
        this.navBack = navBack;
        this.qrContent = qrContent;
        this.share = share;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
