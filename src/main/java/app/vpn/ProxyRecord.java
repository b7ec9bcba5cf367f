/*
 * Immutable record of one proxy entry with string, double, boolean and long fields. The
 * constructor rejects null for its four string fields, which lets hashCode call hashCode on them
 * directly. equals and hashCode cover all eight fields in the same order.
 */
package app.vpn;

import checks.NullChecks;

public final class ProxyRecord {

    public final String id;
    public final double size;
    public final double sort;
    public final String source;
    public final String type;
    public final String place;
    public final boolean enable;
    public final long savedTimes;

    public ProxyRecord(String id, double size, double sort, String source, String type, String place, boolean enable, long savedTimes) {
        NullChecks.checkParameterNotNull(id, "id");
        NullChecks.checkParameterNotNull(source, "source");
        NullChecks.checkParameterNotNull(type, "type");
        NullChecks.checkParameterNotNull(place, "place");
        this.id = id;
        this.size = size;
        this.sort = sort;
        this.source = source;
        this.type = type;
        this.place = place;
        this.enable = enable;
        this.savedTimes = savedTimes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProxyRecord)) {
            return false;
        }
        ProxyRecord other = (ProxyRecord) obj;
        // Fields are compared in declaration order and the first mismatch returns false; enable
        // and savedTimes use plain ==.
        if (!NullChecks.areEqual(this.id, other.id)) {
            return false;
        }
        if (!NullChecks.areEqual(this.size, other.size)) {
            return false;
        }
        if (!NullChecks.areEqual(this.sort, other.sort)) {
            return false;
        }
        if (!NullChecks.areEqual(this.source, other.source)) {
            return false;
        }
        if (!NullChecks.areEqual(this.type, other.type)) {
            return false;
        }
        if (!NullChecks.areEqual(this.place, other.place)) {
            return false;
        }
        if (this.enable != other.enable) {
            return false;
        }
        return this.savedTimes == other.savedTimes;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order, each step adding a field's hash and multiplying
        // by 31; size, sort and savedTimes contribute their high 32 bits XORed into the low 32.
        int result = this.id.hashCode() * 31;
        long temp = Double.doubleToLongBits(this.size);
        long temp2 = Double.doubleToLongBits(this.sort);
        int result2 = fold(this.source, ((result + ((int) (temp ^ (temp >>> 32)))) * 31 + ((int) (temp2 ^ (temp2 >>> 32)))) * 31, 31);
        int result3 = fold(this.type, result2, 31);
        int result4 = fold(this.place, result3, 31);
        // enable adds 1 or 0 before the multiply, so two records that differ only in enable have
        // hashes exactly 31 apart, wrapping on int overflow.
        int result5 = (result4 + (this.enable ? 1 : 0)) * 31;
        return result5 + ((int) (this.savedTimes ^ (this.savedTimes >>> 32)));
    }

    @Override
    public String toString() {
        String str = ProxyRecord.class.getSimpleName();
        // Only the string fields are wrapped in single quotes, so the text tells a string "1" from
        // the number 1.
        return str + "(id=\'" + this.id + "\', size=" + this.size + ", sort=" + this.sort + ", source=\'" + this.source + "\', type=\'" + this.type + "\', place=\'" + this.place + "\', enable=" + this.enable + ", savedTimes=" + this.savedTimes + ")";
    }

    // one step of the data-class hash: (acc + s.hashCode()) * m
    private static int fold(String s, int acc, int m) {
        return (acc + s.hashCode()) * m;
    }
}
