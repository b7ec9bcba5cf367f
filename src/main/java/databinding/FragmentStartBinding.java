/*
 * Holds the fg_start views: the start layout with its progress bar, and a privacy section with a
 * close image, a button and two content texts. A second field points at the same progress bar.
 */
package databinding;

import android.widget.*;
import androidx.viewbinding.ViewBinding;

/** Hand-written view binding for layout fg_start. */
public final class FragmentStartBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView close;
    public final TextView privacyBtn;
    public final TextView privacyContent;
    public final TextView privacyContent2;
    public final LinearLayout privacyLayout;
    public final FrameLayout startLayout;
    public final ProgressBar startPb;
    /** start_pb again, under the name StartProgressListener reads. */
    public final ProgressBar progressBar;

    /**
     * Takes eight views; there is no separate parameter for progressBar.
     */
    public FragmentStartBinding(FrameLayout rootView, ImageView close, TextView privacyBtn, TextView privacyContent, TextView privacyContent2, LinearLayout privacyLayout, FrameLayout startLayout, ProgressBar startPb) {
        this.rootView = rootView;
        this.close = close;
        this.privacyBtn = privacyBtn;
        this.privacyContent = privacyContent;
        this.privacyContent2 = privacyContent2;
        this.privacyLayout = privacyLayout;
        this.startLayout = startLayout;
        this.startPb = startPb;
        // Both fields refer to one ProgressBar object, so progress set through either one shows on
        // the same view.
        this.progressBar = startPb;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
