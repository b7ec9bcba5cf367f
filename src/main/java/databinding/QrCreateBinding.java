/*
 * Groups the views of the QR creation page, an ad frame, back arrow, content text, result image
 * and save and share rows, so page code reads them by name instead of looking them up.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fq_qr_create. */
public final class QrCreateBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout nativeContainer;
    public final ImageView navBack;
    public final TextView qrContent;
    public final ImageView qrResult;
    public final LinearLayout save;
    public final LinearLayout share;
    public final TextView title;

    /**
     * Stores the views as given, with no lookup or null check; the caller must pass them in
     * parameter order.
     */
    public QrCreateBinding(FrameLayout rootView, FrameLayout nativeContainer, ImageView navBack, TextView qrContent, ImageView qrResult, LinearLayout save, LinearLayout share, TextView title) {
        this.rootView = rootView;
        this.nativeContainer = nativeContainer;
        this.navBack = navBack;
        this.qrContent = qrContent;
        this.qrResult = qrResult;
        this.save = save;
        this.share = share;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
