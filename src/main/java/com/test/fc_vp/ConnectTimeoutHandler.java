/*
 * Handler callback that fires when the connect-timeout message arrives. If the last VPN state
 * recorded in PtnNiceVpHelper is missing or not connected, it launches a coroutine on the IO
 * dispatcher that disables the connection. InternalEventListener posts the message on a start
 * request, and InternalVpnStateListener removes it once the VPN connects.
 */
package com.test.fc_vp;

import android.os.Handler;
import android.os.Message;

import com.library.vpncore.base.VPN;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ConnectTimeoutHandler implements Handler.Callback {
    public static final ConnectTimeoutHandler INSTANCE = new ConnectTimeoutHandler();

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        VPN.VPNState vpnState = PtnNiceVpHelper.getVpnState();
        // still not connected when the timeout fires: turn the connection off
        if (vpnState == null || !vpnState.isConnected()) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> PtnNiceVpHelper.INSTANCE.setConnectionEnabled(false, continuation));
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
