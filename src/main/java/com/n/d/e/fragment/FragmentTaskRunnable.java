package com.n.d.e.fragment;

import com.test.fengchinetad.AppFFragment;

import checks.NullChecks;
import com.fastproxyvpn.speedgoodnice.databinding.FgMainBinding;
import databinding.FragmentSpeedResultBinding;
import scopes.LifecycleScopes;

/**
 * type decides how host and binding are cast. 0 needs FragmentMain with FgMainBinding, and
 * any other value needs FragmentSpeedResult with FragmentSpeedResultBinding. A mismatch throws
 * ClassCastException in run.
 */
public final class FragmentTaskRunnable implements Runnable {
    // 0 runs the main screen task, any other value the speed result task.
    public final int type;
    public final Object host;
    public final Object binding;

    public FragmentTaskRunnable(AppFFragment fragment, Object binding, int type) {
        this.type = type;
        this.host = fragment;
        this.binding = binding;
    }

    @Override
    public final void run() {
        int type = this.type;
        if (type == 0) {
            FragmentMain fragmentMain = (FragmentMain) this.host;
            FgMainBinding fragmentMainBinding = (FgMainBinding) this.binding;
            NullChecks.checkNotNullParam(fragmentMain, "this$0");
            NullChecks.checkNotNullParam(fragmentMainBinding, "$this_startConnectingAnim");
            // hideFingerHint runs only while the fragment is added (not detached, removed or
            // destroyed). The speed result branch has no such check.
            if (!fragmentMain.isAdded()) {
                return;
            }
            fragmentMain.hideFingerHint(fragmentMainBinding);
        } else {
            FragmentSpeedResult fragmentSpeedResult = (FragmentSpeedResult) this.host;
            FragmentSpeedResultBinding fragmentSpeedResultBinding = (FragmentSpeedResultBinding) this.binding;
            NullChecks.checkNotNullParam(fragmentSpeedResult, "this$0");
            NullChecks.checkNotNullParam(fragmentSpeedResultBinding, "$this_apply");
            LifecycleScopes.lifecycleScope(fragmentSpeedResult).launchWhenStarted(new SpeedResultAnimation(fragmentSpeedResultBinding));
        }
    }
}
