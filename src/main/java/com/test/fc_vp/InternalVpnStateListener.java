package com.test.fc_vp;

import com.library.vpncore.base.VPN;

public final class InternalVpnStateListener implements VPN.StateListener {

    public static final InternalVpnStateListener INSTANCE = new InternalVpnStateListener();


    @Override
    public final void onStateChanged(VPN.VPNState state) {
        PtnNiceVpHelper.setVpnState(state);
        // Only a connected state cancels the pending timeout. Any other state leaves it armed.
        if (state.isConnected()) {
            PtnNiceVpHelper.INSTANCE.getConnectTimeOutHandler().removeMessages(0);
        }
    }
}
