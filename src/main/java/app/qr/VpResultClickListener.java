/*
 * Dispatches clicks on the VPN result screen by kind. 0 sends a back press to the host activity,
 * and 1 clears the fragment's adShown flag and calls fetchIp. 2 and 3 ask AppFragment's launcher
 * for FRAGMENT_BOOSTER and FRAGMENT_SECURITY, 4 posts "link_vp_from_booster" on
 * PtnNetEventLiveData, and any other value asks for FRAGMENT_SERVER_LIST. Kinds 2, 3, 4 and the
 * default then finish the host activity when there is one; kinds 0 and 1 finish nothing.
 */
package app.qr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.n.d.e.fragment.FragmentVpResult;
import com.test.fc_net.PtnNetEventLiveData;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;

public final class VpResultClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentVpResult result;

    public VpResultClickListener(FragmentVpResult fragmentVpResult, int kind) {
        this.kind = kind;
        this.result = fragmentVpResult;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FragmentVpResult fragment = this.result;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                FragmentVpResult fragment = this.result;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // The flag is cleared before fetchIp runs, so anything fetchIp reads from adShown
                // sees false.
                fragment.adShown = false;
                fragment.fetchIp();
                return;
            }
            case 2: {
                FragmentVpResult fragment = this.result;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                // requireContext throws if the fragment is detached, so then the page is not
                // launched and the activity is not finished.
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_BOOSTER, null);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 3: {
                FragmentVpResult fragment = this.result;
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
            case 4: {
                FragmentVpResult fragment = this.result;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // Posted before the finish, and posted even if getActivity returns null.
                PtnNetEventLiveData.INSTANCE.sendEvent("link_vp_from_booster");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            // Every kind outside 0 through 4, including negatives, opens the server list.
            default: {
                FragmentVpResult fragment = this.result;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_SERVER_LIST, null);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
        }
    }
}
