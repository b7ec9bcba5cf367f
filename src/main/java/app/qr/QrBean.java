/*
 * Parcelable value object for a QR entry: an int type, title, content and timestamp, plus a
 * mutable extras map. equals, hashCode and toString are built from the four constructor values
 * only. writeToParcel and the nested creator copy those same four values in one fixed order: int,
 * string, string, long.
 */
package app.qr;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import checks.NullChecks;

public final class QrBean implements Parcelable {
    public static final Parcelable.Creator<QrBean> CREATOR = new QrBeanCreator();
    public final int type;
    /**
     * title, content and time can be reassigned yet feed hashCode, so they should not change while
     * the bean is a key in a hash-based map or set.
     */
    public long time;
    public String title;
    /**
     * LinkedHashMap keeps keys in insertion order. extras is left out of equals, hashCode,
     * toString and the parcel, so a bean read back from a parcel starts with an empty map.
     */
    public final Map<String, String> extras;
    public String content;

    public QrBean(int type, String title, String content, long time) {
        NullChecks.checkNotNullParameter(title, "title");
        NullChecks.checkNotNullParameter(content, "content");
        this.type = type;
        this.title = title;
        this.content = content;
        this.time = time;
        extras = new LinkedHashMap<>();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two beans with the same four values are equal even when their extras differ.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QrBean)) {
            return false;
        }
        QrBean that = (QrBean) other;
        if (type != that.type) {
            return false;
        }
        if (!NullChecks.areEqual(title, that.title)) {
            return false;
        }
        if (!NullChecks.areEqual(content, that.content)) {
            return false;
        }

        return time == that.time;
    }

    public int hashCode() {
        // Example: type 1, title "a" (hash 97), content "b" (hash 98) and time 0 give 31, then
        // 128*31 = 3968, then 4066*31 = 126046, plus 0 for time.
        int typeHash = this.type * 31;
        int titleHash = (typeHash + this.title.hashCode()) * 31;
        int contentHash = (titleHash + this.content.hashCode()) * 31;
        // Folds the high 32 bits of time into the low ones, the same as Long.hashCode.
        return contentHash + (int) (this.time ^ this.time >>> 32);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("QrBean(type=");
        sb.append(this.type);
        sb.append(", title=").append(this.title);
        sb.append(", content=").append(this.content);
        sb.append(", time=").append(this.time);
        sb.append(')');
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        NullChecks.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeLong(this.time);
    }

    private static final class QrBeanCreator implements Parcelable.Creator<QrBean> {
        @Override
        public QrBean createFromParcel(Parcel parcel) {
            NullChecks.checkNotNullParameter(parcel, "parcel");
            // Reads values in the order writeToParcel wrote them; changing either order alone
            // would mix up the fields.
            return new QrBean(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readLong());
        }

        @Override
        public QrBean[] newArray(int size) {
            QrBean[] qrBeans = new QrBean[size];
            return qrBeans;
        }
    }
}
