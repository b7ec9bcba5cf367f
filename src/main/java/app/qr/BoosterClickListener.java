/*
 * Routes a click from the booster screen to one of three actions chosen by kind: 0 sends a back
 * press to the host activity, 1 asks AppFragment's launcher for FRAGMENT_SPEED_TEST and then
 * finishes the host activity, and any other value does the same with FRAGMENT_SECURITY. Each
 * instance holds one fragment and one fixed kind, so one class serves several buttons.
 */
package app.qr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.n.d.e.fragment.FragmentBooster;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;

public final class BoosterClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentBooster booster;

    public BoosterClickListener(FragmentBooster fragmentBooster, int kind) {
        this.kind = kind;
        this.booster = fragmentBooster;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FragmentBooster fragment = this.booster;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                ComponentActivity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, and then the click does
                // nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                FragmentBooster fragment = this.booster;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                // requireContext throws if the fragment is not attached, so a late click fails
                // here before anything is launched or finished.
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_SPEED_TEST, null);
                // The finish comes after the launch call; a null activity skips only the finish,
                // and the launch has already happened.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            // Any kind other than 0 and 1 lands here, negative values included.
            default: {
                FragmentBooster fragment = this.booster;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_SECURITY, null);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
        }
    }
}
