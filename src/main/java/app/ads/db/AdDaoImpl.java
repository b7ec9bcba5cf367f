/*
 * Stores and reads two record kinds through Room: ProxyRecord rows in table ad_info and
 * VpnServerInfo rows in table ad_vp. Writes go through two insertion adapters and one shared
 * DELETE statement, all built once in the constructor and each run inside a begin,
 * mark-successful, end transaction. Reads acquire a pooled RoomSQLiteQuery, bind at most one
 * string argument, run it through DBUtil.query, resolve every column index by name once, and then
 * map each cursor row field by field into a new entity. The cursor is closed and the query
 * released in a finally block on every read. Column order is repeated in the bind methods, the
 * insert SQL and the entity constructors, so a schema change must update every copy together.
 */
package app.ads.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.vpn.ProxyRecord;
import app.vpn.VpnServerInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Implements AdDao with blocking calls: each method returns only after SQLite has finished the
 * statement or query.
 */
public final class AdDaoImpl implements AdDao {
    /**
     * The one database every adapter, statement and query in this class runs against; the adapters
     * and the DELETE statement were built from it in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Writes one ProxyRecord into ad_info; insertAd() is its only caller here.
     */
    public final EntityInsertionAdapter<ProxyRecord> adInfoInserter;

    /**
     * Writes one VpnServerInfo into ad_vp; insertServer() is its only caller here.
     */
    public final EntityInsertionAdapter<VpnServerInfo> adVpInserter;

    /**
     * Holds the compiled DELETE for deleteAdsNotSavedAt(); SharedSQLiteStatement reuses one
     * compiled statement across calls while it is not in use, so repeated deletes skip recompiling
     * the SQL.
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * The two inserters and the delete statement are created once here and reused by every write,
     * so the SQL each returns from createQuery() is fixed for the life of this object.
     */
    public AdDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.adInfoInserter = new EntityInsertionAdapter<ProxyRecord>(database) {
            // Binds one ProxyRecord to the insert from createQuery(). Positions 1 to 8 follow the column
            // list there, so adding or moving a column needs both places changed together. String
            // fields that are null are bound with bindNull, while the numeric fields are bound without a
            // null check.
            @Override
            protected void bind(SupportSQLiteStatement statement, ProxyRecord entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                statement.bindDouble(2, entity.size);
                statement.bindDouble(3, entity.sort);
                if (entity.source == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.source);
                }
                if (entity.type == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.type);
                }
                if (entity.place == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.place);
                }
                // SQLite has no boolean type, so enable is stored as 1 for true and 0 for false;
                // the two ad_info readers turn it back with a non-zero test.
                final int _tmp = entity.enable ? 1 : 0;
                statement.bindLong(7, _tmp);
                // The savedTimes written here is what deleteAdsNotSavedAt() later compares: a
                // record inserted with savedTimes 7 survives deleteAdsNotSavedAt(7) but is removed
                // by deleteAdsNotSavedAt(8).
                statement.bindLong(8, entity.savedTimes);
            }

            @Override
            protected String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts on a primary key or unique
                // constraint of ad_info is removed and the new one written in its place. The eight
                // placeholders map in order to the column list, so bind() above must use the
                // same positions.
                return "INSERT OR REPLACE INTO `ad_info` (`id`,`size`,`sort`,`source`,`type`,`place`,`enable`,`savedTimes`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.adVpInserter = new EntityInsertionAdapter<VpnServerInfo>(database) {
            // Binds one VpnServerInfo to the eleven placeholders of the ad_vp insert. Positions 1
            // to 11 follow the column list in createQuery() below, and both must change together.
            @Override
            protected void bind(SupportSQLiteStatement statement, VpnServerInfo entity) {
                // The seven string fields (address, bigCountry, iPort, name, smallCountry, tPort,
                // uPort) each get this null check, so a null Java field is stored as SQL NULL
                // rather than passed to bindString.
                if (entity.address == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.address);
                }
                if (entity.bigCountry == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.bigCountry);
                }
                if (entity.iPort == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.iPort);
                }
                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }
                // rate at position 5, sort at 7 and averagePing at 11 are doubles and are bound
                // directly, with no null branch.
                statement.bindDouble(5, entity.rate);
                if (entity.smallCountry == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.smallCountry);
                }
                statement.bindDouble(7, entity.sort);
                if (entity.tPort == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tPort);
                }
                if (entity.uPort == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.uPort);
                }
                // isFree is stored as 1 or 0; each ad_vp reader maps any non-zero value back to
                // true.
                final int _tmp = entity.isFree ? 1 : 0;
                statement.bindLong(10, _tmp);
                // averagePing is the column getServersByCountry() and getAllServers() sort on, so
                // the value bound here decides whether a server lands in their top 10.
                statement.bindDouble(11, entity.averagePing);
            }

            @Override
            protected String createQuery() {
                // The replace-on-conflict rule that the ad_info insert uses applies here too:
                // inserting a VpnServerInfo that clashes with a key or unique constraint of ad_vp
                // overwrites the stored row instead of failing.
                return "INSERT OR REPLACE INTO `ad_vp` (`address`,`bigCountry`,`iPort`,`name`,`rate`,`smallCountry`,`sort`,`tPort`,`uPort`,`isFree`,`averagePing`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // Deletes every ad_info row whose savedTimes differs from the bound value, so only
                // rows stamped with exactly that value survive. With rows stamped 4, 5 and 6,
                // calling deleteAdsNotSavedAt(5) leaves just the row stamped 5. In SQL a NULL savedTimes compares as
                // unknown, so such a row is never removed by this statement.
                final String _query = "delete from ad_info where savedTimes!=?";
                return _query;
            }
        };
    }

    /**
     * Saves one ProxyRecord. setTransactionSuccessful() is reached only when the insert returns normally.
     * endTransaction() runs on every path, so a failing insert still passes through it before the exception leaves this
     * method.
     */
    @Override
    public void insertAd(final ProxyRecord record) {
        // Room rejects this blocking call when it is made from inside a suspending transaction,
        // which keeps blocking and coroutine transactions from mixing on one connection.
        this.database.assertNotSuspendingTransaction();
        // Throws IllegalStateException on the main thread unless the database was built to allow
        // main-thread queries, so callers must run this off the UI thread.
        this.database.assertNotMainThread();
        // If insert() throws, setTransactionSuccessful() is skipped and endTransaction() rolls the
        // transaction back instead of committing it.
        this.database.beginTransaction();
        try {
            // insert() acquires the adapter's shared statement, fills it through bind() above,
            // executes it and then releases the statement.
            this.adInfoInserter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAdsNotSavedAt(final long time) {
        // Same guard as in the insert methods; the delete must not run inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // acquire() hands out the cached compiled DELETE when no other caller holds it, and
        // otherwise a newly compiled one, so two threads deleting at once each get their own
        // statement.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        // Position 1 is the only placeholder in the DELETE; the value bound here is the savedTimes
        // that a row must carry to be kept.
        _stmt.bindLong(1, time);
        this.database.assertNotMainThread();
        // A single delete can remove many rows, and running it in a transaction makes those
        // removals commit or roll back as one unit.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete() returns the number of rows removed, but this method discards
            // it, so a caller cannot learn how many ads were dropped.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            final SharedSQLiteStatement statement = this.deleteStatement;
            // Only the shared instance is handed back; any other statement from acquire() is left as it is.
            statement.release(_stmt);
        }
    }

    /**
     * Saves one VpnServerInfo with the same sequence as insertAd(): the insert, then setTransactionSuccessful() only
     * on success, then endTransaction() always.
     */
    @Override
    public void insertServer(final VpnServerInfo vpnServerInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // adVpInserter fills the eleven ad_vp placeholders through its bind(); if this throws,
            // endTransaction() rolls the transaction back because it was never marked successful.
            this.adVpInserter.insert(vpnServerInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<VpnServerInfo> getServersByCountry(final String bigCountry) {
        // The SQL filters on an exact bigCountry match, sorts by averagePing ascending and keeps
        // at most 10 rows: with 15 matching servers whose averagePing runs 1 to 15, the rows with
        // 1 through 10 come back in that order, and rows with equal averagePing have no defined
        // order among themselves.
        final String _sql = "select * from ad_vp where bigCountry=? order by averagePing ASC limit 10";
        // acquire(_sql, 1) takes a pooled query sized for one argument; the release() in the
        // finally block returns it to the pool, so the query must not be used after this method
        // ends.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Index 1 is the first and only placeholder in the SQL; bigCountry is compared by exact
        // string equality.
        _statement.bindString(_argIndex, bigCountry);
        // Like the write methods, reads refuse to run inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Passing false asks DBUtil not to copy the cursor into memory, and null supplies no
        // cancellation signal, so the query runs to completion and rows are read straight from the
        // returned cursor.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop, so the order of the
            // columns returned by select * does not matter; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException before any row is mapped.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfBigCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = CursorUtil.getColumnIndexOrThrow(_cursor, "iPort");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "smallCountry");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTPort = CursorUtil.getColumnIndexOrThrow(_cursor, "tPort");
            final int _cursorIndexOfUPort = CursorUtil.getColumnIndexOrThrow(_cursor, "uPort");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePing");
            // Presizing with getCount() fits the list to the row count, which the LIMIT caps at 10
            // here.
            final List<VpnServerInfo> _result = new ArrayList<VpnServerInfo>(_cursor.getCount());
            // The cursor starts before the first row, so with no matching rows the loop body never
            // runs and an empty list, not null, is returned.
            while (_cursor.moveToNext()) {
                final String _tmpAddress;
                // Checking isNull first turns a NULL column into a null Java field instead of
                // reading it with getString.
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpBigCountry;
                if (_cursor.isNull(_cursorIndexOfBigCountry)) {
                    _tmpBigCountry = null;
                } else {
                    _tmpBigCountry = _cursor.getString(_cursorIndexOfBigCountry);
                }
                final String _tmpIPort;
                if (_cursor.isNull(_cursorIndexOfIPort)) {
                    _tmpIPort = null;
                } else {
                    _tmpIPort = _cursor.getString(_cursorIndexOfIPort);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final double _tmpRate;
                // The double columns rate, sort and averagePing are read with no null check,
                // unlike the string columns.
                _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                final String _tmpSmallCountry;
                if (_cursor.isNull(_cursorIndexOfSmallCountry)) {
                    _tmpSmallCountry = null;
                } else {
                    _tmpSmallCountry = _cursor.getString(_cursorIndexOfSmallCountry);
                }
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpTPort;
                if (_cursor.isNull(_cursorIndexOfTPort)) {
                    _tmpTPort = null;
                } else {
                    _tmpTPort = _cursor.getString(_cursorIndexOfTPort);
                }
                final String _tmpUPort;
                if (_cursor.isNull(_cursorIndexOfUPort)) {
                    _tmpUPort = null;
                } else {
                    _tmpUPort = _cursor.getString(_cursorIndexOfUPort);
                }
                final boolean _tmpIsFree;
                final int _tmp;
                // isFree comes back as the integer written by the inserter; 1 maps to true and 0
                // to false, and any other non-zero value would also map to true.
                _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                _tmpIsFree = _tmp != 0;
                final double _tmpAveragePing;
                _tmpAveragePing = _cursor.getDouble(_cursorIndexOfAveragePing);
                // The constructor arguments follow the same order as the insert's column list,
                // from address through averagePing.
                final VpnServerInfo _item = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed on every path, including when a column lookup or the row
            // mapping throws partway through.
            _cursor.close();
            // Returning the query to the pool after the cursor is closed lets a later read reuse
            // it.
            _statement.release();
        }
    }

    @Override
    public VpnServerInfo getServerByAddress(final String address) {
        // No ORDER BY or LIMIT applies: only the first row the cursor yields is mapped, so if
        // several rows share one address the rest are ignored.
        final String _sql = "select * from ad_vp where address=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, address);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The column lookup matches getServersByCountry(), so all three ad_vp readers fail the
            // same way if a column is renamed.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfBigCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = CursorUtil.getColumnIndexOrThrow(_cursor, "iPort");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "smallCountry");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTPort = CursorUtil.getColumnIndexOrThrow(_cursor, "tPort");
            final int _cursorIndexOfUPort = CursorUtil.getColumnIndexOrThrow(_cursor, "uPort");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePing");
            final VpnServerInfo _result;
            // moveToFirst() returns false for an empty cursor, which selects the null result
            // below.
            if (_cursor.moveToFirst()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpBigCountry;
                if (_cursor.isNull(_cursorIndexOfBigCountry)) {
                    _tmpBigCountry = null;
                } else {
                    _tmpBigCountry = _cursor.getString(_cursorIndexOfBigCountry);
                }
                final String _tmpIPort;
                if (_cursor.isNull(_cursorIndexOfIPort)) {
                    _tmpIPort = null;
                } else {
                    _tmpIPort = _cursor.getString(_cursorIndexOfIPort);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final double _tmpRate;
                _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                final String _tmpSmallCountry;
                if (_cursor.isNull(_cursorIndexOfSmallCountry)) {
                    _tmpSmallCountry = null;
                } else {
                    _tmpSmallCountry = _cursor.getString(_cursorIndexOfSmallCountry);
                }
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpTPort;
                if (_cursor.isNull(_cursorIndexOfTPort)) {
                    _tmpTPort = null;
                } else {
                    _tmpTPort = _cursor.getString(_cursorIndexOfTPort);
                }
                final String _tmpUPort;
                if (_cursor.isNull(_cursorIndexOfUPort)) {
                    _tmpUPort = null;
                } else {
                    _tmpUPort = _cursor.getString(_cursorIndexOfUPort);
                }
                final boolean _tmpIsFree;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                _tmpIsFree = _tmp != 0;
                final double _tmpAveragePing;
                _tmpAveragePing = _cursor.getDouble(_cursorIndexOfAveragePing);
                // The same field-by-field mapping as the list readers, applied once to the first
                // matching row.
                _result = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
            } else {
                // Callers must handle null when no ad_vp row has the given address.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ProxyRecord> findByType(final String type) {
        // No LIMIT applies: every row whose type matches exactly is returned, highest sort first,
        // and rows with equal sort have no defined order among themselves.
        final String _sql = "select * from ad_info where type=? order by sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, type);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final int _cursorIndexOfSavedTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimes");
            // The list is sized to every matching row, since this query has no cap.
            final List<ProxyRecord> _result = new ArrayList<ProxyRecord>(_cursor.getCount());
            // An empty match skips the loop and yields an empty list, never null.
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final double _tmpSize;
                _tmpSize = _cursor.getDouble(_cursorIndexOfSize);
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpPlace;
                if (_cursor.isNull(_cursorIndexOfPlace)) {
                    _tmpPlace = null;
                } else {
                    _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                }
                final boolean _tmpEnable;
                final int _tmp;
                // enable was stored as 1 or 0 by adInfoInserter; any non-zero value reads back as
                // true.
                _tmp = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp != 0;
                final long _tmpSavedTimes;
                // savedTimes is read as a long, matching the value written by the inserter and the
                // one deleteAdsNotSavedAt() compares against.
                _tmpSavedTimes = _cursor.getLong(_cursorIndexOfSavedTimes);
                // The ProxyRecord constructor takes its eight values in the same order as the
                // ad_info insert's column list, from id through savedTimes.
                final ProxyRecord _item = new ProxyRecord(_tmpId,_tmpSize,_tmpSort,_tmpSource,_tmpType,_tmpPlace,_tmpEnable,_tmpSavedTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup happens in the same order as the other reads: close the cursor first, then
            // release the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to 10 servers across all countries, lowest averagePing first. This is the
     * unfiltered counterpart of getServersByCountry().
     */
    @Override
    public List<VpnServerInfo> getAllServers() {
        final String _sql = "select * from ad_vp order by averagePing ASC limit 10";
        // The SQL has no placeholders, so the query is acquired with zero arguments and nothing is
        // bound before running it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfBigCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = CursorUtil.getColumnIndexOrThrow(_cursor, "iPort");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "smallCountry");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTPort = CursorUtil.getColumnIndexOrThrow(_cursor, "tPort");
            final int _cursorIndexOfUPort = CursorUtil.getColumnIndexOrThrow(_cursor, "uPort");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePing");
            // The LIMIT keeps this list at 10 entries or fewer, whatever the size of ad_vp.
            final List<VpnServerInfo> _result = new ArrayList<VpnServerInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpBigCountry;
                if (_cursor.isNull(_cursorIndexOfBigCountry)) {
                    _tmpBigCountry = null;
                } else {
                    _tmpBigCountry = _cursor.getString(_cursorIndexOfBigCountry);
                }
                final String _tmpIPort;
                if (_cursor.isNull(_cursorIndexOfIPort)) {
                    _tmpIPort = null;
                } else {
                    _tmpIPort = _cursor.getString(_cursorIndexOfIPort);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final double _tmpRate;
                _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                final String _tmpSmallCountry;
                if (_cursor.isNull(_cursorIndexOfSmallCountry)) {
                    _tmpSmallCountry = null;
                } else {
                    _tmpSmallCountry = _cursor.getString(_cursorIndexOfSmallCountry);
                }
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpTPort;
                if (_cursor.isNull(_cursorIndexOfTPort)) {
                    _tmpTPort = null;
                } else {
                    _tmpTPort = _cursor.getString(_cursorIndexOfTPort);
                }
                final String _tmpUPort;
                if (_cursor.isNull(_cursorIndexOfUPort)) {
                    _tmpUPort = null;
                } else {
                    _tmpUPort = _cursor.getString(_cursorIndexOfUPort);
                }
                final boolean _tmpIsFree;
                final int _tmp;
                // The same non-zero test as the other ad_vp readers turns the stored integer back
                // into isFree.
                _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                _tmpIsFree = _tmp != 0;
                final double _tmpAveragePing;
                _tmpAveragePing = _cursor.getDouble(_cursorIndexOfAveragePing);
                // The constructor receives the values in ad_vp column order, the same order
                // adVpInserter binds them.
                final VpnServerInfo _item = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VpnServerInfo> getAll() {
        // Unlike getAllServers(), this query has no ORDER BY and no LIMIT: every ad_vp row is
        // returned, in whatever order SQLite yields it.
        final String _sql = "select * from ad_vp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfBigCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = CursorUtil.getColumnIndexOrThrow(_cursor, "iPort");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "smallCountry");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfTPort = CursorUtil.getColumnIndexOrThrow(_cursor, "tPort");
            final int _cursorIndexOfUPort = CursorUtil.getColumnIndexOrThrow(_cursor, "uPort");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = CursorUtil.getColumnIndexOrThrow(_cursor, "averagePing");
            // The list is sized to the whole table, because nothing in the SQL filters or caps the
            // rows.
            final List<VpnServerInfo> _result = new ArrayList<VpnServerInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpBigCountry;
                if (_cursor.isNull(_cursorIndexOfBigCountry)) {
                    _tmpBigCountry = null;
                } else {
                    _tmpBigCountry = _cursor.getString(_cursorIndexOfBigCountry);
                }
                final String _tmpIPort;
                if (_cursor.isNull(_cursorIndexOfIPort)) {
                    _tmpIPort = null;
                } else {
                    _tmpIPort = _cursor.getString(_cursorIndexOfIPort);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final double _tmpRate;
                _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
                final String _tmpSmallCountry;
                if (_cursor.isNull(_cursorIndexOfSmallCountry)) {
                    _tmpSmallCountry = null;
                } else {
                    _tmpSmallCountry = _cursor.getString(_cursorIndexOfSmallCountry);
                }
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpTPort;
                if (_cursor.isNull(_cursorIndexOfTPort)) {
                    _tmpTPort = null;
                } else {
                    _tmpTPort = _cursor.getString(_cursorIndexOfTPort);
                }
                final String _tmpUPort;
                if (_cursor.isNull(_cursorIndexOfUPort)) {
                    _tmpUPort = null;
                } else {
                    _tmpUPort = _cursor.getString(_cursorIndexOfUPort);
                }
                final boolean _tmpIsFree;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                // Any non-zero isFree maps to true, matching the 1 or 0 written by the inserter.
                _tmpIsFree = _tmp != 0;
                final double _tmpAveragePing;
                _tmpAveragePing = _cursor.getDouble(_cursorIndexOfAveragePing);
                final VpnServerInfo _item = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all ad_info rows for the given place, highest sort first, using the same row mapping
     * as findByType().
     */
    @Override
    public List<ProxyRecord> findByPlacement(String place) {
        final String _sql = "select * from ad_info where place=? order by sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // place is compared by exact string equality against the ad_info place column.
        _statement.bindString(_argIndex, place);
        this.database.assertNotSuspendingTransaction();
        // The cursor comes back uncopied and with no cancellation signal, the same as in every
        // other read here.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final int _cursorIndexOfSavedTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimes");
            // Only rows whose place matches are counted, so the list is sized to that match count.
            final List<ProxyRecord> _result = new ArrayList<ProxyRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final double _tmpSize;
                _tmpSize = _cursor.getDouble(_cursorIndexOfSize);
                final double _tmpSort;
                _tmpSort = _cursor.getDouble(_cursorIndexOfSort);
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpPlace;
                if (_cursor.isNull(_cursorIndexOfPlace)) {
                    _tmpPlace = null;
                } else {
                    _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                }
                final boolean _tmpEnable;
                final int _tmp;
                // enable reads back as true for any non-zero stored value, the same rule
                // findByType() uses.
                _tmp = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp != 0;
                final long _tmpSavedTimes;
                // savedTimes is read as a long, the type adInfoInserter binds and
                // deleteAdsNotSavedAt() compares against.
                _tmpSavedTimes = _cursor.getLong(_cursorIndexOfSavedTimes);
                final ProxyRecord _item = new ProxyRecord(_tmpId,_tmpSize,_tmpSort,_tmpSource,_tmpType,_tmpPlace,_tmpEnable,_tmpSavedTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
