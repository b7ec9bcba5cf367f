/*
 * Immutable holder for fourteen string fields describing an IP lookup result, any of which may be
 * null since nothing checks them. equals and hashCode both cover every field in the same order, so
 * instances that match field by field compare equal and hash alike. toString prints each field for
 * logging.
 */
package app.vpn;

import checks.NullChecks;

public final class IpLocationInfo {
    public final String asInfo;
    public final String city;
    public final String country;
    public final String countryCode;
    public final String isp;
    public final String lat;
    public final String lon;
    public final String org;
    public final String query;
    public final String region;
    public final String regionName;
    public final String status;
    public final String timezone;
    public final String zip;


    /**
     * Every parameter is a String and they are assigned in this order, not the alphabetical order
     * of the field declarations. Swapping two arguments at a call site therefore still compiles
     * but stores values in the wrong fields.
     */
    public IpLocationInfo(String status, String country, String countryCode, String region, String regionName, String city, String zip, String lat, String lon, String timezone, String isp, String org, String asInfo, String query) {
        this.status = status;
        this.country = country;
        this.countryCode = countryCode;
        this.region = region;
        this.regionName = regionName;
        this.city = city;
        this.zip = zip;
        this.lat = lat;
        this.lon = lon;
        this.timezone = timezone;
        this.isp = isp;
        this.org = org;
        this.asInfo = asInfo;
        this.query = query;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true early; the instanceof test also rejects null.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IpLocationInfo)) {
            return false;
        }
        IpLocationInfo other = (IpLocationInfo) obj;
        // Fields are compared in constructor order and the first mismatch returns false.
        if (!NullChecks.areEqual(this.status, other.status)) {
            return false;
        }
        if (!NullChecks.areEqual(this.country, other.country)) {
            return false;
        }
        if (!NullChecks.areEqual(this.countryCode, other.countryCode)) {
            return false;
        }
        if (!NullChecks.areEqual(this.region, other.region)) {
            return false;
        }
        if (!NullChecks.areEqual(this.regionName, other.regionName)) {
            return false;
        }
        if (!NullChecks.areEqual(this.city, other.city)) {
            return false;
        }
        if (!NullChecks.areEqual(this.zip, other.zip)) {
            return false;
        }
        if (!NullChecks.areEqual(this.lat, other.lat)) {
            return false;
        }
        if (!NullChecks.areEqual(this.lon, other.lon)) {
            return false;
        }
        if (!NullChecks.areEqual(this.timezone, other.timezone)) {
            return false;
        }
        if (!NullChecks.areEqual(this.isp, other.isp)) {
            return false;
        }
        if (!NullChecks.areEqual(this.org, other.org)) {
            return false;
        }
        if (!NullChecks.areEqual(this.asInfo, other.asInfo)) {
            return false;
        }
        return NullChecks.areEqual(this.query, other.query);
    }

    @Override
    public int hashCode() {
        // queryHash stays 0 when query is null, the same as each other null field counting as 0.
        int queryHash = 0;
        String str = this.status;
        // Each step adds one field's hash, 0 for null, and multiplies by 31, so earlier fields are
        // multiplied more times and int overflow just wraps. Example: with only asInfo set to "a"
        // (hash 97) the result is (0 + 97) * 31 + 0 = 3007.
        int result = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.country;
        int result2 = (result + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.countryCode;
        int result3 = (result2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.region;
        int result4 = (result3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.regionName;
        int result5 = (result4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.city;
        int result6 = (result5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.zip;
        int result7 = (result6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.lat;
        int result8 = (result7 + (str8 == null ? 0 : str8.hashCode())) * 31;
        String str9 = this.lon;
        int result9 = (result8 + (str9 == null ? 0 : str9.hashCode())) * 31;
        String str10 = this.timezone;
        int result10 = (result9 + (str10 == null ? 0 : str10.hashCode())) * 31;
        String str11 = this.isp;
        int result11 = (result10 + (str11 == null ? 0 : str11.hashCode())) * 31;
        String str12 = this.org;
        int result12 = (result11 + (str12 == null ? 0 : str12.hashCode())) * 31;
        String str13 = this.asInfo;
        int result13 = (result12 + (str13 == null ? 0 : str13.hashCode())) * 31;
        String str14 = this.query;
        if (str14 != null) {
            queryHash = str14.hashCode();
        }
        // query is added last with no multiply, so with only query set the hash equals
        // query.hashCode().
        return result13 + queryHash;
    }

    @Override
    public String toString() {
        // The label and field names are literal text, so renaming a field does not change this
        // output.
        return new StringBuilder("IpInfoBean(status=").append(this.status).append(", country=").append(this.country)
                .append(", countryCode=").append(this.countryCode).append(", region=").append(this.region)
                .append(", regionName=").append(this.regionName).append(", city=").append(this.city).append(", zip=")
                .append(this.zip).append(", lat=").append(this.lat).append(", lon=").append(this.lon)
                .append(", timezone=").append(this.timezone).append(", isp=").append(this.isp).append(", org=")
                .append(this.org).append(", asInfo=").append(this.asInfo).append(", query=").append(this.query)
                .append(')').toString();
    }
}
