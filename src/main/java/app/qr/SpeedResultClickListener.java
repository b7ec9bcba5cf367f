/*
 * Maps clicks on the speed result screen to three actions by action: 0 sends a back press to the
 * host activity, and 1 posts "link_vp_from_booster" on PtnNetEventLiveData and finishes the
 * activity. Any other value asks AppFragment's launcher for FRAGMENT_SECURITY and then finishes.
 */
package app.qr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.n.d.e.fragment.FragmentSpeedResult;
import com.test.fc_net.PtnNetEventLiveData;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;

public final class SpeedResultClickListener implements View.OnClickListener {

    public final int action;
    public final FragmentSpeedResult page;

    public SpeedResultClickListener(FragmentSpeedResult speedFragment, int action) {
        this.action = action;
        this.page = speedFragment;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                FragmentSpeedResult fragment = this.page;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                FragmentSpeedResult fragment = this.page;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // The event is posted before the finish, and it is posted even when getActivity
                // returns null.
                PtnNetEventLiveData.INSTANCE.sendEvent("link_vp_from_booster");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            // Any action value other than 0 and 1 lands here, negative ones included.
            default: {
                FragmentSpeedResult fragment = this.page;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                // requireContext throws when the fragment is detached, so in that case neither the
                // launch nor the finish happens.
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
