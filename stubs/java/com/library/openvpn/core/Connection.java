// Stand-in for ics-openvpn's de.blinkt.openvpn.core.Connection (one remote of an OpenVPN profile),
// which is not served by any registry.
package com.library.openvpn.core;

public class Connection {
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public int mConnectTimeout = 0;
}
