/*
 * Runs deferred screen work as a Runnable, and the required type of target depends on kind. Kind 0
 * needs a FragmentSecurity, 1 a FragmentServerList, 2 a result-screen binding, and any other kind
 * a FragmentVpResult. A target that doesn't match its kind fails with ClassCastException when run.
 */
package app.qr;

import android.widget.FrameLayout;

import app.promo.SpeedHelper;
import com.n.d.e.fragment.FragmentSecurity;
import com.n.d.e.fragment.FragmentServerList;
import com.n.d.e.fragment.FragmentVpResult;
import databinding.FragmentVpResultBinding;

import checks.NullChecks;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FragmentSecurity fragmentSecurity = (FragmentSecurity) this.target;
                NullChecks.checkParameterNotNull(fragmentSecurity, "this$0");
                fragmentSecurity.showResultAd();
                break;
            case 1:
                FragmentServerList fragmentServerList = (FragmentServerList) this.target;
                NullChecks.checkParameterNotNull(fragmentServerList, "this$0");
                // isDetached() keeps rotation from starting on a list fragment that is already
                // detached when the run arrives.
                if (!fragmentServerList.isDetached()) {
                    fragmentServerList.startRotation();
                    break;
                }
                break;
            case 2:
                FragmentVpResultBinding fragmentVpResultBinding = (FragmentVpResultBinding) this.target;
                NullChecks.checkParameterNotNull(fragmentVpResultBinding, "$this_apply");
                // Any Exception from reading the root or showing the rate popup is swallowed, so a
                // failing popup never propagates out of run().
                try {
                    FrameLayout frameLayout = fragmentVpResultBinding.getRoot();
                    NullChecks.checkValueNotNull(frameLayout, "root");
                    SpeedHelper.showRatePopup(frameLayout);
                } catch (Exception ignored) {
                }
                break;
            default:
                FragmentVpResult fragmentVpResult = (FragmentVpResult) this.target;
                NullChecks.checkParameterNotNull(fragmentVpResult, "this$0");
                // Exceptions are swallowed here as in kind 2. Unlike kind 1, there is no detached
                // check before startRotation.
                try {
                    fragmentVpResult.startRotation();
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
