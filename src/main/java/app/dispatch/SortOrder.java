/*
 * Provides one Comparator class whose kind field selects among seven orderings, with each ordering
 * available as a shared static instance. The orderings compare camera sizes by area, config
 * options, instrument reports, timed records by timestamp, and report files by name or by a second
 * file order. Each instance casts both arguments to the type its kind expects, so it must only
 * sort collections of that type. The report ordering has a guarded variant that treats every pair
 * as equal when its guard is blocked or the comparison throws.
 */
package app.dispatch;

import android.util.Size;

import androidx.camera.core.impl.Config;

import com.facebook.internal.instrument.InstrumentData;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import instrument.InstrumentReports;
import records.TimedRecord;
import safety.CrashGuard;

import java.io.File;
import java.util.Comparator;

public final class SortOrder implements Comparator {
    public static final SortOrder areaOrder = new SortOrder(0);
    public static final SortOrder configOrder = new SortOrder(1);
    public static final SortOrder safeInstrumentOrder = new SortOrder(2);
    public static final SortOrder instrumentOrder = new SortOrder(3);
    public static final SortOrder timestampOrder = new SortOrder(4);
    public static final SortOrder fileNameOrder = new SortOrder(5);
    public static final SortOrder fileTimeOrder = new SortOrder(6);
    /**
     * Picks the ordering; any value outside 0 to 5, including fileTimeOrder's 6, uses the default
     * file comparison.
     */
    public final int kind;
    public SortOrder(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                return CrashlyticsReportPersistence.c((File)o, (File)o2);
            }
            case 5: {
                return CrashlyticsReportPersistence.a((File)o, (File)o2);
            }
            // Descending by timestamp, so larger values come first. Example: 200 sorts before 100.
            // A null first timestamp sorts first. A non-null first timestamp sorts after a null
            // second one.
            // Two null timestamps are equal.
            case 4: {
                final TimedRecord first = (TimedRecord)o;
                final TimedRecord second = (TimedRecord)o2;
                final Long timestamp = first.timestamp;
                if (timestamp != null) {
                    final long longValue = timestamp;
                    final Long otherTimestamp = second.timestamp;
                    if (otherTimestamp != null) {
                        final long otherValue = otherTimestamp;
                        if (otherValue < longValue) {
                            return -1;
                        }
                        if (otherValue == longValue) {
                            return 0;
                        }
                    }
                    return 1;
                }
                return second.timestamp == null ? 0 : -1;
            }
            // Compares the two reports without any guard, so an exception thrown by the comparison
            // reaches the caller.
            case 3: {
                final InstrumentData instrumentData = (InstrumentData)o;
                final InstrumentData otherData = (InstrumentData)o2;
                return instrumentData.a(otherData);
            }
            // Returning 0 on a blocked guard or a thrown error makes the pair equal, so a stable
            // sort keeps their input order.
            case 2: {
                final InstrumentData instrumentData = (InstrumentData)o;
                final InstrumentData otherData = (InstrumentData)o2;
                if (CrashGuard.isBlocked(InstrumentReports.class)) {
                    return 0;
                }
                try {
                    return instrumentData.a(otherData);
                }
                catch (Throwable t) {
                    CrashGuard.handle(t, InstrumentReports.class);
                    return 0;
                }
            }
            case 1: {
                final Config.a_2 firstOption = (Config.a_2)o;
                final Config.a_2 secondOption = (Config.a_2)o2;
                // Orders options by the natural order of the values their a() calls return.
                return firstOption.a().compareTo(secondOption.a());
            }
            case 0: {
                final Size size = (Size)o;
                final Size otherSize = (Size)o2;
                // The areas are multiplied as longs because 50000 by 50000 would overflow an int.
                // For 640x480 against 1280x720, 307200 minus 921600 is negative, so the result is
                // -1.
                return Long.signum((long)size.getWidth() * size.getHeight() - (long)otherSize.getWidth() * otherSize.getHeight());
            }
        }
    }
}
