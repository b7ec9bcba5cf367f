/*
 * Handles two buttons on the security screen. Kind 0 passes the booster fragment name to
 * AppFragment.companion.launch and then finishes the host activity; any other kind performs a back
 * press on that activity.
 */
package app.qr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.n.d.e.fragment.FragmentSecurity;
import com.test.fengchinetad.AppFragment;

import checks.NullChecks;

public final class SecurityClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentSecurity fragment;

    public SecurityClickListener(FragmentSecurity fragmentSecurity, int kind) {
        this.kind = kind;
        this.fragment = fragmentSecurity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentSecurity fragmentSecurity = this.fragment;
                NullChecks.checkParameterNotNull(fragmentSecurity, "this$0");
                AppFragment.Companion companion = AppFragment.companion;
                Context requireContext = fragmentSecurity.requireContext();
                NullChecks.checkValueNotNull(requireContext, "requireContext()");
                // launch runs before finish(), so the next screen is requested while the current
                // activity still exists.
                companion.launch(requireContext, AppFragment.FRAGMENT_BOOSTER, null);
                Activity activity = fragmentSecurity.getActivity();
                // If getActivity() returns null, the finish step is skipped without error and only
                // the launch takes effect.
                if (activity != null) {
                    activity.finish();
                    break;
                }
                break;
            default:
                FragmentSecurity fragmentSecurity2 = this.fragment;
                NullChecks.checkParameterNotNull(fragmentSecurity2, "this$0");
                // getActivity() returns null once the fragment has no host activity, and in that
                // case the click does nothing.
                ComponentActivity activity2 = fragmentSecurity2.getActivity();
                if (activity2 != null) {
                    activity2.onBackPressed();
                    break;
                }
                break;
        }
    }
}
