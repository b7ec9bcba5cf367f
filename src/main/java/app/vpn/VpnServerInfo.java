/*
 * Immutable description of one VPN server: address, name, two country fields, three port strings,
 * rate, sort value, a free flag and an average ping. The constructor rejects null for all seven
 * string fields, so buildPortString and hashCode can call methods on them directly.
 * buildPortString builds a port list from uPort and tPort, and equals and hashCode cover all
 * eleven fields in one order.
 */
package app.vpn;

import checks.NullChecks;

public final class VpnServerInfo {
    public final String address;
    public final String bigCountry;

    public final String iPort;
    public final String name;
    public final double rate;
    public final String smallCountry;
    public final double sort;
    public final String tPort;
    public final String uPort;

    public final boolean isFree;
    public final double averagePing;

    public VpnServerInfo(String address, String bigCountry, String iPort, String name, double rate, String smallCountry, double sort, String tPort, String uPort, boolean isFree, double averagePing) {
        NullChecks.checkParameterNotNull(address, "address");
        NullChecks.checkParameterNotNull(bigCountry, "bigCountry");
        NullChecks.checkParameterNotNull(iPort, "iPort");
        NullChecks.checkParameterNotNull(name, "name");
        NullChecks.checkParameterNotNull(smallCountry, "smallCountry");
        NullChecks.checkParameterNotNull(tPort, "tPort");
        NullChecks.checkParameterNotNull(uPort, "uPort");
        this.address = address;
        this.bigCountry = bigCountry;
        this.iPort = iPort;
        this.name = name;
        this.rate = rate;
        this.smallCountry = smallCountry;
        this.sort = sort;
        this.tPort = tPort;
        this.uPort = uPort;
        this.isFree = isFree;
        this.averagePing = averagePing;
    }

    // Comma-separated list of the UDP and TCP ports, always ending with 4500
    public final String buildPortString() {
        // Each non-empty port gets a trailing comma so that 4500 can be appended. Examples: uPort
        // "500" with tPort "" gives "500,4500"; "1" and "2" give "1,2,4500"; both empty give just
        // "4500". iPort is not included.
        String str;
        // Each port string is taken as one piece of text, so a value that already holds commas is
        // copied through unchanged.
        if (this.uPort.length() > 0) {
            str = new StringBuilder("").append(this.uPort).append(',').toString();
        } else {
            str = "";
        }
        if (this.tPort.length() > 0) {
            str = new StringBuilder(str).append(this.tPort).append(',').toString();
        }
        return NullChecks.concat(str, "4500");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnServerInfo)) {
            return false;
        }
        VpnServerInfo other = (VpnServerInfo) obj;
        // Fields are compared in declaration order and the first mismatch returns false.
        if (!NullChecks.areEqual(this.address, other.address)) {
            return false;
        }
        if (!NullChecks.areEqual(this.bigCountry, other.bigCountry)) {
            return false;
        }
        if (!NullChecks.areEqual(this.iPort, other.iPort)) {
            return false;
        }
        if (!NullChecks.areEqual(this.name, other.name)) {
            return false;
        }
        if (!NullChecks.areEqual(this.rate, other.rate)) {
            return false;
        }
        if (!NullChecks.areEqual(this.smallCountry, other.smallCountry)) {
            return false;
        }
        if (!NullChecks.areEqual(this.sort, other.sort)) {
            return false;
        }
        if (!NullChecks.areEqual(this.tPort, other.tPort)) {
            return false;
        }
        if (!NullChecks.areEqual(this.uPort, other.uPort)) {
            return false;
        }
        if (this.isFree != other.isFree) {
            return false;
        }
        return NullChecks.areEqual(this.averagePing, other.averagePing);
    }

    @Override
    public int hashCode() {
        // The fold order matches equals: strings add their hash, the doubles rate, sort and
        // averagePing add their 64 bits with the high half XORed into the low half, and isFree
        // adds 1 or 0, each step then multiplying by 31.
        int result = this.address.hashCode() * 31;
        int result2 = fold(this.bigCountry, result, 31);
        int result3 = fold(this.iPort, result2, 31);
        int result4 = fold(this.name, result3, 31);
        long temp = Double.doubleToLongBits(this.rate);
        int result5 = fold(this.smallCountry, (result4 + ((int) (temp ^ (temp >>> 32)))) * 31, 31);
        long temp2 = Double.doubleToLongBits(this.sort);
        int result6 = fold(this.tPort, (result5 + ((int) (temp2 ^ (temp2 >>> 32)))) * 31, 31);
        int result7 = fold(this.uPort, result6, 31);
        int result8 = (result7 + (this.isFree ? 1 : 0)) * 31;
        long temp3 = Double.doubleToLongBits(this.averagePing);
        return result8 + ((int) (temp3 ^ (temp3 >>> 32)));
    }

    @Override
    public String toString() {
        // Single quotes surround only the string fields; rate, sort, isFree and averagePing print
        // bare.
        return new StringBuilder("AdVpInfoBean(address='").append(this.address).append("', bigCountry='").append(this.bigCountry).append("', iPort='")
                .append(this.iPort).append("', name='").append(this.name).append("', rate=").append(this.rate).append(", smallCountry='")
                .append(this.smallCountry).append("', sort=").append(this.sort).append(", tPort='").append(this.tPort).append("', uPort='").append(this.uPort)
                .append("', isFree=").append(this.isFree).append(", averagePing=").append(this.averagePing).append(')').toString();
    }

    // one step of the data-class hash: (acc + s.hashCode()) * m
    private static int fold(String s, int acc, int m) {
        return (acc + s.hashCode()) * m;
    }
}
