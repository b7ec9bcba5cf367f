/*
 * Turns clicks on the tool screen into launches through AppFragment's launcher: kind 0 opens
 * FRAGMENT_EXTRA, 1 FRAGMENT_SECURITY, 2 FRAGMENT_BOOSTER and any other kind FRAGMENT_SPEED_TEST.
 * Every branch except kind 0 first asks PtnNiceVpHelper for the VPN state; while it reports
 * connecting, the branch shows a short toast and launches nothing. No branch finishes the host
 * activity.
 */
package app.qr;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.n.d.e.fragment.FragmentTool;
import com.test.fc_vp.PtnNiceVpHelper;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;

public final class ToolClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentTool tool;

    public ToolClickListener(FragmentTool fragmentTool, int kind) {
        this.kind = kind;
        this.tool = fragmentTool;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FragmentTool fragment = this.tool;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                // Kind 0 is the only branch that launches without checking the VPN state.
                companion.launch(requireContext, AppFragment.FRAGMENT_EXTRA, null);
                return;
            }
            case 1: {
                FragmentTool fragment = this.tool;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                // The state is read again on each click, so a click made after connecting has
                // finished goes on to the launch.
                if (PtnNiceVpHelper.getVpnState().isConnecting()) {
                    Toast.makeText(fragment.getContext(), "VPN is connecting, please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                // requireContext throws if the fragment is detached, so nothing is launched in
                // that case.
                companion.launch(requireContext, AppFragment.FRAGMENT_SECURITY, null);
                return;
            }
            case 2: {
                FragmentTool fragment = this.tool;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                if (PtnNiceVpHelper.getVpnState().isConnecting()) {
                    Toast.makeText(fragment.getContext(), "VPN is connecting, please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_BOOSTER, null);
                return;
            }
            // Any kind other than 0, 1 and 2 lands here, negatives included, and opens the speed
            // test page.
            default: {
                FragmentTool fragment = this.tool;
                NullChecks.checkNotNullParameter(fragment, "this$0");
                if (PtnNiceVpHelper.getVpnState().isConnecting()) {
                    Toast.makeText(fragment.getContext(), "VPN is connecting, please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragment.requireContext();
                NullChecks.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.launch(requireContext, AppFragment.FRAGMENT_SPEED_TEST, null);
            }
        }
    }
}
