/*
 * Holds the outcome of a ping and DNS check for one domain and IP. The main constructor takes a
 * bit mask that replaces chosen arguments with defaults, then requires four of the strings to be
 * non-null; the no-argument constructor uses it to build an all-default instance. Most fields are
 * public and mutable, and equals, hashCode and toString read whatever values they hold at the
 * time.
 */
package app.vpn;

import checks.NullChecks;

public final class PingResult {
    public final String domainName;
    public final String ip;
    public String connectType;
    public String result;
    public double averagePing;
    public String lossPackage;
    public String dnsResult;
    public String dnsLeakTest;

    // Each set bit in flags replaces the matching argument with its default value
    public PingResult(String domainName, String ip, String connectType, String result, double averagePing, String lossPackage, String dnsResult, String dnsLeakTest, int flags) {
        // Bits map to arguments in order: 1 domainName, 2 ip, 4 connectType, 8 result, 16
        // averagePing, 32 lossPackage, 64 dnsResult, 128 dnsLeakTest. Example: flags 18 (2 + 16)
        // sets ip to "" and averagePing to 1000.0 and keeps every other argument as passed.
        String resolvedDomainName;
        String resolvedConnectType;
        if ((flags & 1) != 0) {
            resolvedDomainName = "";
        } else {
            resolvedDomainName = domainName;
        }
        if ((flags & 2) != 0) {
            ip = "";
        }
        if ((flags & 4) != 0) {
            resolvedConnectType = "";
        } else {
            resolvedConnectType = connectType;
        }
        if ((flags & 8) != 0) {
            result = "";
        }
        if ((flags & 16) != 0) {
            averagePing = 1000.0d;
        }
        if ((flags & 32) != 0) {
            lossPackage = "";
        }
        if ((flags & 64) != 0) {
            dnsResult = "";
        }
        if ((flags & 128) != 0) {
            dnsLeakTest = "";
        }
        // The checks run after defaults are applied, so null is accepted for any argument whose
        // bit is set; ip, connectType and lossPackage are not checked and may stay null.
        NullChecks.checkParameterNotNull(resolvedDomainName, "domainName");
        NullChecks.checkParameterNotNull(result, "result");
        NullChecks.checkParameterNotNull(dnsResult, "dnsResult");
        NullChecks.checkParameterNotNull(dnsLeakTest, "dnsLeakTest");
        this.domainName = resolvedDomainName;
        this.ip = ip;
        this.connectType = resolvedConnectType;
        this.result = result;
        this.averagePing = averagePing;
        this.lossPackage = lossPackage;
        this.dnsResult = dnsResult;
        this.dnsLeakTest = dnsLeakTest;
    }

    public PingResult() {
        // 255 sets all eight bits, so every string becomes "" and averagePing 1000.0, and the null
        // and 0.0 arguments are all discarded.
        this(null, null, null, null, 0.0d, null, null, null, 255);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PingResult)) {
            return false;
        }
        PingResult other = (PingResult) obj;
        if (!NullChecks.areEqual(this.domainName, other.domainName)) {
            return false;
        }
        if (!NullChecks.areEqual(this.ip, other.ip)) {
            return false;
        }
        if (!NullChecks.areEqual(this.connectType, other.connectType)) {
            return false;
        }
        if (!NullChecks.areEqual(this.result, other.result)) {
            return false;
        }
        if (!NullChecks.areEqual(this.averagePing, other.averagePing)) {
            return false;
        }
        if (!NullChecks.areEqual(this.lossPackage, other.lossPackage)) {
            return false;
        }
        if (!NullChecks.areEqual(this.dnsResult, other.dnsResult)) {
            return false;
        }
        return NullChecks.areEqual(this.dnsLeakTest, other.dnsLeakTest);
    }

    @Override
    public int hashCode() {
        // domainName, result, dnsResult and dnsLeakTest are hashed with no null test, so code that
        // reassigns the mutable ones must keep them non-null. Changing any field after the object
        // is placed in a hash-based collection also changes its hash.
        int result = this.domainName.hashCode() * 31;
        String str = this.ip;
        int result2 = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.connectType;
        int result3 = (result2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        int result4 = fold(this.result, result3, 31);
        // The double is hashed from its 64-bit pattern with the high half XORed into the low half
        // and cast to int.
        long temp = Double.doubleToLongBits(this.averagePing);
        String str3 = this.lossPackage;
        int result5 = ((result4 + ((int) (temp ^ (temp >>> 32)))) * 31 + (str3 != null ? str3.hashCode() : 0)) * 31;
        int result6 = fold(this.dnsResult, result5, 31);
        return this.dnsLeakTest.hashCode() + result6;
    }

    @Override
    public String toString() {
        return new StringBuilder("BeanPing(domainName=").append(this.domainName).append(", ip=").append(this.ip).append(", connectType=")
                .append(this.connectType).append(", result=").append(this.result).append(", averagePing=").append(this.averagePing)
                .append(", lossPackage=").append(this.lossPackage).append(", dnsResult=").append(this.dnsResult).append(", dnsLeakTest=")
                .append(this.dnsLeakTest).append(')').toString();
    }

    // one step of the data-class hash: (acc + s.hashCode()) * m
    private static int fold(String s, int acc, int m) {
        return (acc + s.hashCode()) * m;
    }
}
