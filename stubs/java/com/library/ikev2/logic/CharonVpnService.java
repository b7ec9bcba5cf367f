// Stand-in for strongSwan's org.strongswan.android.logic.CharonVpnService (the native charon IKEv2
// engine), which can't run here and is not served by any registry. No tunnel is built: on start it
// takes the queued profiles (VpnProfileIterator) in order and walks CONNECTING -> CONNECTED for the
// first one it can use; with no credentials or no usable gateway it reports an error. The DISCONNECT
// action walks DISCONNECTING -> DISABLED.
package com.library.ikev2.logic;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.library.ikev2.data.VpnProfile;

import vpn.VpnProfileIterator;

public class CharonVpnService extends VpnService {
    public static final String DISCONNECT_ACTION = "com.library.android.CharonVpnService.DISCONNECT";
    static final String HOST_PATTERN = "[A-Za-z0-9]([A-Za-z0-9.:-]*[A-Za-z0-9])?";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final VpnStateService states = VpnStateService.current;
        if (intent == null || states == null) return START_NOT_STICKY;
        handler.removeCallbacksAndMessages(null);
        if (DISCONNECT_ACTION.equals(intent.getAction())) {
            if (states.getState() == VpnStateService.State.DISABLED) {
                stopSelf();
                return START_NOT_STICKY;
            }
            states.setState(VpnStateService.State.DISCONNECTING);
            handler.postDelayed(() -> {
                states.setState(VpnStateService.State.DISABLED);
                stopSelf();
            }, 300);
            return START_NOT_STICKY;
        }
        states.setState(VpnStateService.State.CONNECTING);
        String username = intent.getStringExtra("username");
        String password = intent.getStringExtra("password");
        VpnProfile profile = null;
        for (VpnProfile next = VpnProfileIterator.INSTANCE.nextProfile(); next != null; next = VpnProfileIterator.INSTANCE.nextProfile()) {
            if (next.context != null && next.context.matches(HOST_PATTERN)) {
                profile = next;
                break;
            }
        }
        final VpnStateService.ErrorState error;
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            error = VpnStateService.ErrorState.PASSWORD_MISSING;
        } else if (profile == null) {
            error = VpnStateService.ErrorState.LOOKUP_FAILED;
        } else {
            error = null;
        }
        handler.postDelayed(() -> {
            if (error != null) {
                states.setError(error);
                states.setState(VpnStateService.State.DISABLED);
                stopSelf();
            } else {
                states.setState(VpnStateService.State.CONNECTED);
            }
        }, 1000);
        return START_NOT_STICKY;
    }
}
