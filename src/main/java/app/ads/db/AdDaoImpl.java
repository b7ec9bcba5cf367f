package app.ads.db;

import a2.e_2;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.vpn.ProxyRecord;
import app.vpn.VpnServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import x1.f_2;
import x1.l_2;
import x1.n_2;

import z1.b_2;
import z1.c_2;

/**
 * Data access for two tables: ad_info, holding ProxyRecord rows, and ad_vp, holding VpnServerInfo
 * rows. Writes go through the shared inserters and delete statement built in the constructor.
 * Reads build a fresh statement per call and map cursor rows to objects by hand.
 */
public final class AdDaoImpl implements AdDao {
    public final RoomDatabase database;

    public final f_2<ProxyRecord> adInfoInserter;

    public final f_2<VpnServerInfo> adVpInserter;

    public final n_2 deleteStatement;

    /**
     * The two inserters and the delete statement are created once here and reused by every write,
     * so the SQL each returns from c() is fixed for the life of this object.
     */
    public AdDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.adInfoInserter = new f_2<ProxyRecord>(database) {
            // Binds one ProxyRecord to the insert from c(). Positions 1 to 8 follow the column
            // list there, so adding or moving a column needs both places changed together. String
            // fields that are null take the b0 path, while the numeric fields are bound without a
            // null check.
            @Override
            public void e(e_2 statement, ProxyRecord entity) {
                if (entity.id == null) {
                    statement.b0(1);
                } else {
                    statement.l(1, entity.id);
                }
                statement.t(2, entity.size);
                statement.t(3, entity.sort);
                if (entity.source == null) {
                    statement.b0(4);
                } else {
                    statement.l(4, entity.source);
                }
                if (entity.type == null) {
                    statement.b0(5);
                } else {
                    statement.l(5, entity.type);
                }
                if (entity.place == null) {
                    statement.b0(6);
                } else {
                    statement.l(6, entity.place);
                }
                // enable is stored as 1 or 0. The readers treat any non-zero value as true, so a
                // row holding 2 still reads as enabled.
                final int _tmp = entity.enable ? 1 : 0;
                statement.B(7, _tmp);
                statement.B(8, entity.savedTimes);
            }

            @Override
            public String c() {
                // With INSERT OR REPLACE, a row that conflicts on a primary key or unique
                // constraint of ad_info is removed and the new one written in its place. The eight
                // placeholders map in order to the column list, so the binder in e() must use the
                // same positions.
                return "INSERT OR REPLACE INTO `ad_info` (`id`,`size`,`sort`,`source`,`type`,`place`,`enable`,`savedTimes`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.adVpInserter = new f_2<VpnServerInfo>(database) {
            // Binds one VpnServerInfo to the eleven placeholders of the ad_vp insert. Positions 1
            // to 11 follow the column list in c() below, and both must change together.
            @Override
            public void e(e_2 statement, VpnServerInfo entity) {
                if (entity.address == null) {
                    statement.b0(1);
                } else {
                    statement.l(1, entity.address);
                }
                if (entity.bigCountry == null) {
                    statement.b0(2);
                } else {
                    statement.l(2, entity.bigCountry);
                }
                if (entity.iPort == null) {
                    statement.b0(3);
                } else {
                    statement.l(3, entity.iPort);
                }
                if (entity.name == null) {
                    statement.b0(4);
                } else {
                    statement.l(4, entity.name);
                }
                statement.t(5, entity.rate);
                if (entity.smallCountry == null) {
                    statement.b0(6);
                } else {
                    statement.l(6, entity.smallCountry);
                }
                statement.t(7, entity.sort);
                if (entity.tPort == null) {
                    statement.b0(8);
                } else {
                    statement.l(8, entity.tPort);
                }
                if (entity.uPort == null) {
                    statement.b0(9);
                } else {
                    statement.l(9, entity.uPort);
                }
                // isFree uses the same 1/0 encoding as enable and is read back the same way.
                final int _tmp = entity.isFree ? 1 : 0;
                statement.B(10, _tmp);
                statement.t(11, entity.averagePing);
            }

            @Override
            public String c() {
                // This uses the same replace-on-conflict rule as ad_info. A server entry that
                // collides with an existing key replaces the whole stored row, including its
                // averagePing.
                return "INSERT OR REPLACE INTO `ad_vp` (`address`,`bigCountry`,`iPort`,`name`,`rate`,`smallCountry`,`sort`,`tPort`,`uPort`,`isFree`,`averagePing`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        this.deleteStatement = new n_2(database) {
            @Override
            public String c() {
                // Deletes every ad_info row whose savedTimes differs from the bound value, so only
                // rows stamped with exactly that value survive. With rows stamped 4, 5 and 6,
                // calling g(5) leaves just the row stamped 5. In SQL a NULL savedTimes compares as
                // unknown, so such a row is never removed by this statement.
                final String _query = "delete from ad_info where savedTimes!=?";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    /**
     * Saves one ProxyRecord. n() is reached only when the insert returns normally. j() runs on
     * every path, so a failing insert still passes through j() before the exception leaves this
     * method.
     */
    @Override
    public void c(final ProxyRecord record) {
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            this.adInfoInserter.f(record);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    /**
     * Prunes ad_info down to the rows saved with the given stamp; see the query in the
     * constructor. The value is bound before the write sequence starts, and the statement comes
     * from the shared deleteStatement rather than being built per call.
     */
    @Override
    public void g(final long time) {
        this.database.b();
        final e_2 _stmt = this.deleteStatement.a();
        _stmt.B(1, time);
        this.database.a();
        this.database.i();
        try {
            _stmt.q();
            this.database.n();
        } finally {
            this.database.j();
            // hand the shared statement back for reuse
            final n_2 statement = this.deleteStatement;
            // The comparison is by identity: only the instance held in statement.c is handed back,
            // and any other statement obtained from a() is left as it is.
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }

    /**
     * Saves one VpnServerInfo with the same sequence as c(): the insert, then n() only on success,
     * then j() always.
     */
    @Override
    public void h(final VpnServerInfo vpnServerInfo) {
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            this.adVpInserter.f(vpnServerInfo);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    /**
     * Returns up to 10 servers whose bigCountry equals the argument, lowest averagePing first.
     * When nothing matches, the result is an empty list, never null. Rows with equal averagePing
     * come back in no guaranteed order.
     */
    @Override
    public List<VpnServerInfo> a(final String bigCountry) {
        final String _sql = "select * from ad_vp where bigCountry=? order by averagePing ASC limit 10";
        final l_2 _statement = l_2.j(_sql, 1);
        int _argIndex = 1;
        _statement.l(_argIndex, bigCountry);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            // Each column position is resolved from its name once, before the row loop, so the
            // loop does not depend on the column order of the table.
            final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
            final int _cursorIndexOfBigCountry = b_2.a(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = b_2.a(_cursor, "iPort");
            final int _cursorIndexOfName = b_2.a(_cursor, "name");
            final int _cursorIndexOfRate = b_2.a(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = b_2.a(_cursor, "smallCountry");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfTPort = b_2.a(_cursor, "tPort");
            final int _cursorIndexOfUPort = b_2.a(_cursor, "uPort");
            final int _cursorIndexOfIsFree = b_2.a(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = b_2.a(_cursor, "averagePing");
            // The list is presized from the row count, so adding rows never has to grow it.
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
                // rate, sort and averagePing are read without a null check, unlike the string
                // columns.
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
                // The argument order must match the VpnServerInfo constructor. Swapping two values
                // of the same type, such as tPort and uPort, would still compile and silently mix
                // them up.
                final VpnServerInfo _item = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the statement are released on every path, including an exception
            // thrown while reading a row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a single server by address. Only the first row the cursor yields is used. With no
     * match the result is null, so callers must handle null.
     */
    @Override
    public VpnServerInfo b(final String address) {
        final String _sql = "select * from ad_vp where address=?";
        final l_2 _statement = l_2.j(_sql, 1);
        int _argIndex = 1;
        _statement.l(_argIndex, address);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
            final int _cursorIndexOfBigCountry = b_2.a(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = b_2.a(_cursor, "iPort");
            final int _cursorIndexOfName = b_2.a(_cursor, "name");
            final int _cursorIndexOfRate = b_2.a(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = b_2.a(_cursor, "smallCountry");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfTPort = b_2.a(_cursor, "tPort");
            final int _cursorIndexOfUPort = b_2.a(_cursor, "uPort");
            final int _cursorIndexOfIsFree = b_2.a(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = b_2.a(_cursor, "averagePing");
            final VpnServerInfo _result;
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
                _result = new VpnServerInfo(_tmpAddress,_tmpBigCountry,_tmpIPort,_tmpName,_tmpRate,_tmpSmallCountry,_tmpSort,_tmpTPort,_tmpUPort,_tmpIsFree,_tmpAveragePing);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all ad_info rows of the given type, highest sort first. Unlike the ad_vp queries
     * there is no row limit, so the list grows with the table.
     */
    @Override
    public List<ProxyRecord> d(final String type) {
        final String _sql = "select * from ad_info where type=? order by sort DESC";
        final l_2 _statement = l_2.j(_sql, 1);
        int _argIndex = 1;
        _statement.l(_argIndex, type);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "id");
            final int _cursorIndexOfSize = b_2.a(_cursor, "size");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfSource = b_2.a(_cursor, "source");
            final int _cursorIndexOfType = b_2.a(_cursor, "type");
            final int _cursorIndexOfPlace = b_2.a(_cursor, "place");
            final int _cursorIndexOfEnable = b_2.a(_cursor, "enable");
            final int _cursorIndexOfSavedTimes = b_2.a(_cursor, "savedTimes");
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
                _tmp = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp != 0;
                final long _tmpSavedTimes;
                // savedTimes is read as a long, matching the value written by the inserter and the
                // one g() compares against.
                _tmpSavedTimes = _cursor.getLong(_cursorIndexOfSavedTimes);
                final ProxyRecord _item = new ProxyRecord(_tmpId,_tmpSize,_tmpSort,_tmpSource,_tmpType,_tmpPlace,_tmpEnable,_tmpSavedTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to 10 servers across all countries, lowest averagePing first. This is the
     * unfiltered counterpart of a().
     */
    @Override
    public List<VpnServerInfo> e() {
        final String _sql = "select * from ad_vp order by averagePing ASC limit 10";
        final l_2 _statement = l_2.j(_sql, 0);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
            final int _cursorIndexOfBigCountry = b_2.a(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = b_2.a(_cursor, "iPort");
            final int _cursorIndexOfName = b_2.a(_cursor, "name");
            final int _cursorIndexOfRate = b_2.a(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = b_2.a(_cursor, "smallCountry");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfTPort = b_2.a(_cursor, "tPort");
            final int _cursorIndexOfUPort = b_2.a(_cursor, "uPort");
            final int _cursorIndexOfIsFree = b_2.a(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = b_2.a(_cursor, "averagePing");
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
     * Returns every ad_vp row, unsorted and unlimited. The order is whatever SQLite returns.
     */
    @Override
    public List<VpnServerInfo> f() {
        final String _sql = "select * from ad_vp";
        final l_2 _statement = l_2.j(_sql, 0);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
            final int _cursorIndexOfBigCountry = b_2.a(_cursor, "bigCountry");
            final int _cursorIndexOfIPort = b_2.a(_cursor, "iPort");
            final int _cursorIndexOfName = b_2.a(_cursor, "name");
            final int _cursorIndexOfRate = b_2.a(_cursor, "rate");
            final int _cursorIndexOfSmallCountry = b_2.a(_cursor, "smallCountry");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfTPort = b_2.a(_cursor, "tPort");
            final int _cursorIndexOfUPort = b_2.a(_cursor, "uPort");
            final int _cursorIndexOfIsFree = b_2.a(_cursor, "isFree");
            final int _cursorIndexOfAveragePing = b_2.a(_cursor, "averagePing");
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
     * as d().
     */
    @Override
    public List<ProxyRecord> i(String place) {
        final String _sql = "select * from ad_info where place=? order by sort DESC";
        final l_2 _statement = l_2.j(_sql, 1);
        int _argIndex = 1;
        _statement.l(_argIndex, place);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "id");
            final int _cursorIndexOfSize = b_2.a(_cursor, "size");
            final int _cursorIndexOfSort = b_2.a(_cursor, "sort");
            final int _cursorIndexOfSource = b_2.a(_cursor, "source");
            final int _cursorIndexOfType = b_2.a(_cursor, "type");
            final int _cursorIndexOfPlace = b_2.a(_cursor, "place");
            final int _cursorIndexOfEnable = b_2.a(_cursor, "enable");
            final int _cursorIndexOfSavedTimes = b_2.a(_cursor, "savedTimes");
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
                _tmp = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp != 0;
                final long _tmpSavedTimes;
                _tmpSavedTimes = _cursor.getLong(_cursorIndexOfSavedTimes);
                final ProxyRecord _item = new ProxyRecord(_tmpId,_tmpSize,_tmpSort,_tmpSource,_tmpType,_tmpPlace,_tmpEnable,_tmpSavedTimes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
