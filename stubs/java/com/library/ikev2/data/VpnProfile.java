// Stand-in for strongSwan's org.strongswan.android.data.VpnProfile (an IKEv2 profile of the
// engine), which is not served by any registry. Holds what the app sets.
package com.library.ikev2.data;

public class VpnProfile {
    public VpnType type;
    public String username;
    public String password;
    public String name;
    /** The gateway (server address). */
    public String context;
}
