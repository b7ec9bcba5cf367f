/*
 * Room database implementation that creates, validates and clears two tables, ad_info keyed by id
 * and ad_vp keyed by address, and hands out one shared AdDao. createOpenHelper wraps a
 * RoomOpenHelper delegate. The delegate builds the schema on first create and checks the live
 * schema against the expected TableInfo. On open, it stores the database and starts the
 * invalidation tracker. The tracker built by createInvalidationTracker watches the same two
 * tables, and ptnDao lazily builds one DAO around this instance.
 */
package com.test.fc_net.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ads.db.AdDao;
import app.ads.db.AdDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PtnDatabase_Impl extends PtnDatabase {
  /**
   * Volatile so that the unlocked read in ptnDao sees a DAO that another thread has fully
   * published inside the synchronized block.
   */
  public volatile AdDao dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the delegate's version 2 and the first hash string with what is
    // stored in the file. It uses that to choose between creating, migrating or failing; the
    // second string is also accepted as a matching hash.
    RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL. This DDL must match onValidateSchema column by column, type
        // and key, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_info` (`id` TEXT NOT NULL, `size` REAL NOT NULL, `sort` REAL NOT NULL, `source` TEXT NOT NULL, `type` TEXT NOT NULL, `place` TEXT NOT NULL, `enable` INTEGER NOT NULL, `savedTimes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_vp` (`address` TEXT NOT NULL, `bigCountry` TEXT NOT NULL, `iPort` TEXT NOT NULL, `name` TEXT NOT NULL, `rate` REAL NOT NULL, `smallCountry` TEXT NOT NULL, `sort` REAL NOT NULL, `tPort` TEXT NOT NULL, `uPort` TEXT NOT NULL, `isFree` INTEGER NOT NULL, `averagePing` REAL NOT NULL, PRIMARY KEY(`address`))");
        // The single row with id 42 stores the hash, so a later open can tell that the file
        // already has this schema; INSERT OR REPLACE keeps one row when the tables are created
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3da46bcfca8b75b6f95ce928a5c2d45b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `ad_info`");
        _db.execSQL("DROP TABLE IF EXISTS `ad_vp`");
        if (PtnDatabase_Impl.this.mCallbacks != null) {
          final int _size = PtnDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // the callbacks do nothing on drop; each entry is only null-checked
            Objects.requireNonNull(PtnDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (PtnDatabase_Impl.this.mCallbacks != null) {
          final int _size = PtnDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // the callbacks do nothing on create; each entry is only null-checked
            Objects.requireNonNull(PtnDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so that the tracker set-up and the onOpen callbacks that follow can reach
        // the open database through this instance.
        PtnDatabase_Impl.this.mDatabase = _db;
        PtnDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PtnDatabase_Impl.this.mCallbacks != null) {
          final int _size = PtnDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PtnDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run, even though this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of ad_info. In each Column, true means NOT NULL and the fourth
        // argument is the primary-key position, so only id, at position 1, forms the key.
        final HashMap<String, TableInfo.Column> _columnsAdInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsAdInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAdInfo.put("size", new TableInfo.Column("size", "REAL", true, 0, null, 1));
        _columnsAdInfo.put("sort", new TableInfo.Column("sort", "REAL", true, 0, null, 1));
        _columnsAdInfo.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        _columnsAdInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsAdInfo.put("place", new TableInfo.Column("place", "TEXT", true, 0, null, 1));
        _columnsAdInfo.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        _columnsAdInfo.put("savedTimes", new TableInfo.Column("savedTimes", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdInfo = new TableInfo("ad_info", _columnsAdInfo, _foreignKeysAdInfo, _indicesAdInfo);
        final TableInfo _existingAdInfo = TableInfo.read(_db, "ad_info");
        // A mismatch fails the open with both the expected and the found description, so the
        // difference can be read from the message.
        if (!_infoAdInfo.equals(_existingAdInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ad_info(com.test.fc_net.db.bean.AdUnitIdBean).\n"
                  + " Expected:\n" + _infoAdInfo + "\n"
                  + " Found:\n" + _existingAdInfo);
        }
        // The same check for ad_vp, with eleven columns and address as the sole key. It runs only
        // after ad_info passes, so a failure names the first table that differs.
        final HashMap<String, TableInfo.Column> _columnsAdVp = new HashMap<String, TableInfo.Column>(11);
        _columnsAdVp.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, 1));
        _columnsAdVp.put("bigCountry", new TableInfo.Column("bigCountry", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("iPort", new TableInfo.Column("iPort", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, 1));
        _columnsAdVp.put("smallCountry", new TableInfo.Column("smallCountry", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("sort", new TableInfo.Column("sort", "REAL", true, 0, null, 1));
        _columnsAdVp.put("tPort", new TableInfo.Column("tPort", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("uPort", new TableInfo.Column("uPort", "TEXT", true, 0, null, 1));
        _columnsAdVp.put("isFree", new TableInfo.Column("isFree", "INTEGER", true, 0, null, 1));
        _columnsAdVp.put("averagePing", new TableInfo.Column("averagePing", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdVp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdVp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdVp = new TableInfo("ad_vp", _columnsAdVp, _foreignKeysAdVp, _indicesAdVp);
        final TableInfo _existingAdVp = TableInfo.read(_db, "ad_vp");
        if (!_infoAdVp.equals(_existingAdVp)) {
          return new RoomOpenHelper.ValidationResult(false, "ad_vp(com.test.fc_net.db.bean.AdVpInfoBean).\n"
                  + " Expected:\n" + _infoAdVp + "\n"
                  + " Found:\n" + _existingAdVp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3da46bcfca8b75b6f95ce928a5c2d45b", "dfb20d91eccc74ee6f06a7ebc57f2cd0");
    // A null context fails here, before any SQLite helper is built.
    final Context context = configuration.context;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The two false flags are useNoBackupDirectory and allowDataLossOnRecovery, so the file lives
    // in the normal database directory and is not wiped on corruption recovery.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openCallback, false, false);
    // The factory from the configuration picks the concrete helper, and the delegate callbacks
    // above run when it opens the file.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls, since the deletes, the checkpoint and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad_info`");
      _db.execSQL("DELETE FROM `ad_vp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so deleted pages leave the WAL file.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only the two named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad_info","ad_vp");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Declares that AdDao needs no type converters; the DAO is still listed, with an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typesMap = new HashMap<Class<?>, List<Class<?>>>();
    _typesMap.put(AdDao.class, Collections.emptyList());
    return _typesMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations: both the spec set and the migration list are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public AdDao ptnDao() {
    // Double-checked locking. Once the DAO is set, the fast path takes no lock; the second null
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new AdDaoImpl(this);
        }
        return dao;
      }
    }
  }
}
