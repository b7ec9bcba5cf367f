/*
 * Records each VPN state into PtnNiceVpHelper for the timeout check. Once a state reports
 * connected, it cancels the pending connect-timeout message so that the connection is not
 * disabled.
 */
package com.test.fc_vp;

import com.library.vpncore.base.VPN;

public final class InternalVpnStateListener implements VPN.StateListener {

    public static final InternalVpnStateListener INSTANCE = new InternalVpnStateListener();


    @Override
    public final void onStateChanged(VPN.VPNState state) {
        PtnNiceVpHelper helper = PtnNiceVpHelper.INSTANCE;
        PtnNiceVpHelper.setVpnState(state);
        if (state.isConnected()) {
            helper.getConnectTimeOutHandler().removeMessages(0);
        }
    }
}
