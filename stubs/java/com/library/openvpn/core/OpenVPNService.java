// Stand-in for ics-openvpn's de.blinkt.openvpn.core.OpenVPNService (the native OpenVPN engine),
// which can't run here and is not served by any registry. No tunnel is built: the start intent
// names a profile (ProfileManager); the service reports START, then for the first remote it can use
// (a host name or address and a port 1-65535) WAIT and CONNECTED; with no usable remote it reports
// NOTCONNECTED. stopVPN walks to NOTCONNECTED.
package com.library.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.library.openvpn.VpnProfile;

import profiles.ProfileManager;

/**
 * Posts its state reports on a main-thread handler, and each start with an intent, and each stop,
 * first drops any reports still pending, so no report from an earlier call arrives after it.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.library.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = ".profileUUID";
    static final String HOST_PATTERN = "[A-Za-z0-9]([A-Za-z0-9.:-]*[A-Za-z0-9])?";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            // The replaceConnection flag is ignored in this stub, while ics-openvpn passes it on
            // to its own stop.
            return OpenVPNService.this.stopVPN();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return binder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;
        handler.removeCallbacksAndMessages(null);
        VpnProfile profile = ProfileManager.getInstance(this).get(intent.getStringExtra(getPackageName() + EXTRA_PROFILE_UUID));
        running = true;
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START);
        Connection usable = null;
        if (profile != null && profile.mConnections != null) {
            for (Connection connection : profile.mConnections) {
                if (isUsable(connection)) {
                    usable = connection;
                    break;
                }
            }
        }
        if (usable == null) {
            handler.postDelayed(() -> {
                running = false;
                VpnStatus.updateStateString("NOPROCESS", "No usable server", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
                stopSelf();
            }, 500);
            return START_NOT_STICKY;
        }
        final String server = usable.mServerName;
        final String uuid = profile.getUUIDString();
        handler.postDelayed(() -> VpnStatus.updateStateString("WAIT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET), 300);
        handler.postDelayed(() -> {
            VpnStatus.setConnectedVPN(uuid);
            VpnStatus.updateStateString("CONNECTED", "SUCCESS," + server, 0, ConnectionStatus.LEVEL_CONNECTED);
            VpnStatus.updateByteCount(0, 0);
        }, 1000);
        return START_NOT_STICKY;
    }

    private boolean stopVPN() {
        handler.removeCallbacksAndMessages(null);
        if (!running) return false;
        running = false;
        handler.postDelayed(() -> {
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
        }, 300);
        return true;
    }

    private static boolean isUsable(Connection connection) {
        if (connection == null || connection.mServerName == null || !connection.mServerName.matches(HOST_PATTERN)) return false;
        try {
            int port = Integer.parseInt(connection.mServerPort.trim());
            return port > 0 && port < 65536;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
