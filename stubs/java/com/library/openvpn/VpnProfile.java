// Stand-in for ics-openvpn's de.blinkt.openvpn.VpnProfile (an OpenVPN profile of the engine), which
// is not served by any registry. Holds what the app and the ConfigParser stand-in set.
package com.library.openvpn;

import android.content.Context;
import android.content.Intent;

import com.library.openvpn.core.Connection;
import com.library.openvpn.core.OpenVPNService;

import java.util.UUID;

public class VpnProfile {
    public UUID uuid = UUID.randomUUID();
    public String mName = "";
    public Connection[] mConnections = new Connection[0];

    public String getUUIDString() {
        return uuid.toString();
    }

    /** The intent that starts the engine with this profile. */
    public Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(context.getPackageName() + OpenVPNService.EXTRA_PROFILE_UUID, getUUIDString());
        return intent;
    }
}
