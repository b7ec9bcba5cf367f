/*
 * Room database for the single qr_bean table, with each row keyed by its content text.
 * createOpenHelper builds a version 1 delegate that creates, drops, validates and opens the schema
 * and hands it to the configured SQLite helper factory. historyDao lazily builds one shared
 * QrBeanDaoImpl, and clearAllTables empties the table in a transaction off the main thread.
 */
package com.n.d.e.fragment;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.qr.QrBeanDaoImpl;
import app.qr.QrBeanStore;

public final class QrDatabase_Impl extends QrDatabase {

    /**
     * volatile so the unlocked first read in historyDao sees a store fully built by another
     * thread.
     */
    public volatile QrBeanStore qrBeanStore;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash passed after the delegate must equal the identity hash written into
        // room_master_table in createAllTables(). If they differ, the stored schema counts as changed.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // content is the primary key, so no two rows can hold the same content.
                db.execSQL("CREATE TABLE IF NOT EXISTS `qr_bean` (`type` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`content`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for that id, so running this again
                // overwrites instead of failing.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5d6ecbbff8491081392d07da1dd4a3b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // dropAllTables drops qr_bean, so every stored row is lost when it runs. The callbacks here
                // are only null-checked, never invoked.
                db.execSQL("DROP TABLE IF EXISTS `qr_bean`");
                List<? extends RoomDatabase.Callback> list = QrDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(QrDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = QrDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(QrDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker and the callbacks run, so anything they
                // trigger on this instance finds it already set.
                QrDatabase_Impl.this.mDatabase = db;
                // Starts change tracking on this connection, which lets Room notify observers of
                // writes to qr_bean.
                QrDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = QrDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Unlike create and drop, here each callback's onOpen is called, in list
                        // order.
                        QrDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's FTS sync triggers are removed before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // The expected schema must mirror the CREATE TABLE in createAllTables(). Content is the only column
            // with primary key position 1, matching PRIMARY KEY(content). A mismatch returns false
            // with both schemas in the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, not-null, primary key position, default value
                // and where the column came from.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(4);
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", true, 1, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("qr_bean", hashMap, foreignKeys, indices);
                // The live table is read from the database and compared by columns, foreign keys
                // and indices.
                TableInfo found = TableInfo.read(db, "qr_bean");
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "qr_bean(com.n.d.e.fragment.QrBean).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "f5d6ecbbff8491081392d07da1dd4a3b", "c7481ccc93b869746d3344fa7c6d5bc0");
        Context context = configuration.context;
        String name = configuration.name;
        // The context is checked only after the helper is built, but before the factory is called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags are useNoBackupDirectory and allowDataLossOnRecovery.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // QrBeanStore needs no type converters, hence the empty list.
        hashMap.put(QrBeanStore.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only qr_bean is tracked; there are no shadow or view tables.
        return new InvalidationTracker(this, shadowTables, viewTables, "qr_bean");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto migrations exist, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, as Room requires for this blocking work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `qr_bean`");
            super.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, ending here rolls the DELETE back.
            super.endTransaction();
        }
    }

    @Override
    public QrBeanStore historyDao() {
        QrBeanStore store;
        // Double-checked locking: the second check inside the lock keeps two threads from building
        // two stores.
        if (this.qrBeanStore != null) {
            return this.qrBeanStore;
        }
        synchronized (this) {
            if (this.qrBeanStore == null) {
                this.qrBeanStore = new QrBeanDaoImpl(this);
            }
            store = this.qrBeanStore;
        }
        return store;
    }
}
