/*
 * Listener that arms the connect timeout. On each start request it removes any pending message 0
 * from the helper's timeout handler and posts a new one 15000 ms out, so repeated start requests
 * restart the countdown instead of stacking timeouts.
 */
package com.test.fc_vp;

import com.library.vpncore.base.VPN;

import kotlin.jvm.internal.Intrinsics;

public final class InternalEventListener implements VPN.StateChangeListener {
    public static final InternalEventListener INSTANCE = new InternalEventListener();

    @Override // com.library.vpncore.base.VPN.StateChangeListener
    public final void onStateChange(VPN.StateChangeEvent stateChangeEvent) {
        // Exceptions from the helper or the handler are swallowed, so a failure here does not
        // reach the caller.
        try {
            if (Intrinsics.areEqual(stateChangeEvent, VPN.StateChangeEvent.StartRequest.INSTANCE)) {
                PtnNiceVpHelper helper = PtnNiceVpHelper.INSTANCE;
                helper.getConnectTimeOutHandler().removeMessages(0);
                helper.getConnectTimeOutHandler().sendEmptyMessageDelayed(0, 15000L);
            }
        } catch (Exception ignored) {
        }
    }

}
