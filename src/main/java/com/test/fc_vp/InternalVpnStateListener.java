package com.test.fc_vp;

import com.library.vpncore.base.VPN;

public final class InternalVpnStateListener implements VPN.StateListener {

    public static final InternalVpnStateListener INSTANCE = new InternalVpnStateListener();


    @Override
    public final void onStateChanged(VPN.VPNState state) {
        PtnNiceVpHelper$internalVPNStatesListener$2 holder2 = PtnNiceVpHelper$internalVPNStatesListener$2.a;
        PtnNiceVpHelper helper2 = PtnNiceVpHelper.instance;
        PtnNiceVpHelper.vpnState = state;
        // Only a connected state cancels the pending timeout. Any other state leaves it armed.
        if (state.isConnected()) {
            helper2.getConnectTimeOutHandler().removeMessages(0);
        }
    }
}
