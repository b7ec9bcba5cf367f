/*
 * Bundles the exit popup's views, handed in already found, so the popup code can reach its ad
 * frame, cancel and quit labels and content column by name.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Hand-written view binding for layout pop_exit (MainActivity's exit popup; MainActivity looks the views up). */
public final class PopExitBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout adContainer;
    public final TextView cancel;
    public final LinearLayout content;
    public final TextView quit;
    public final FrameLayout popRoot;

    public PopExitBinding(FrameLayout rootView, FrameLayout adContainer, TextView cancel, LinearLayout content, TextView quit, FrameLayout popRoot) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.cancel = cancel;
        this.content = content;
        this.quit = quit;
        // popRoot is stored as a field separate from rootView; the constructor accepts the same
        // frame for both or two different ones.
        this.popRoot = popRoot;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
