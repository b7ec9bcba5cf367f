package com.test.fc_vp;

import android.os.Handler;
import android.os.Message;

import com.library.vpncore.base.VPN;

import t9.c0_2;

import y9.h_2;

public final class ConnectTimeoutHandler implements Handler.Callback {
    public static final ConnectTimeoutHandler INSTANCE = new ConnectTimeoutHandler();

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        PtnNiceVpHelper$connectTimeOut$2 connectTimeOut2 = PtnNiceVpHelper$connectTimeOut$2.a;
        VPN.VPNState vpnState = PtnNiceVpHelper.vpnState;
        // still not connected when the timeout fires: run the timeout coroutine
        if (vpnState == null || !vpnState.isConnected()) {
            kotlinx.coroutines.b_2 dispatcher = c0_2.a;
            t4.a_2.g(b0.a_2.f(h_2.a), null, null, new PtnNiceVpHelper$connectTimeOut$2$1$1(null), 3, null);
        }
        return false;
    }
}
