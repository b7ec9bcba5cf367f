package com.n.d.e.fragment;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.Observer;

import checks.NullChecks;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import network.NetEvent;
import scopes.LifecycleScopes;

/**
 * A null NetEvent is ignored. Any other value refreshes the fragment's server on the main
 * dispatcher of its lifecycle scope and goes to the fragment's own event handling.
 */
public final class MainStateObserver implements Observer<NetEvent> {
    public final FragmentMain fragment;

    public MainStateObserver(FragmentMain fragmentMain) {
        this.fragment = fragmentMain;
    }

    @Override
    public final void onChanged(NetEvent netEvent) {
        FragmentMain fragmentMain = this.fragment;
        NullChecks.checkNotNullParam(fragmentMain, "this$0");
        if (netEvent != null) {
            LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(fragmentMain);
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, continuation) -> {
                fragmentMain.onViewCreatedRefresh();
                return Unit.INSTANCE;
            });
            fragmentMain.onChanged(netEvent);
        }
    }
}
