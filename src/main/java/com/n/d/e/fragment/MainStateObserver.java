package com.n.d.e.fragment;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.Observer;

import checks.NullChecks;
import app.config.CoroutineHelper;
import dispatch.DispatcherHolder;
import events.NetEvent;
import maindispatch.DispatcherLoader;
import scopes.LifecycleScopes;

/**
 * A null NetEvent is ignored. Any other value starts work on the fragment's lifecycle scope using
 * DispatcherLoader.dispatcher. The mask 2 leaves only the start argument at its default.
 */
public final class MainStateObserver implements Observer {
    public final FragmentMain fragment;

    public MainStateObserver(FragmentMain fragmentMain) {
        this.fragment = fragmentMain;
    }

    @Override
    public final void onChanged(Object obj) {
        FragmentMain fragmentMain = this.fragment;
        NetEvent netEvent = (NetEvent) obj;
        int initialIndex = FragmentMain.INITIAL_INDEX;
        NullChecks.checkNotNullParam(fragmentMain, "this$0");
        if (netEvent != null) {
            LifecycleCoroutineScope scope = LifecycleScopes.lifecycleScope(fragmentMain);
            kotlinx.coroutines.b_2 dispatcher = DispatcherHolder.dispatcher;
            CoroutineHelper.launch$default(scope, DispatcherLoader.dispatcher, null, new FragmentMain$onViewCreated$1$1$1(fragmentMain, null), 2, null);
        }
    }
}
