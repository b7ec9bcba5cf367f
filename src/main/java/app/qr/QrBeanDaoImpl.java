/*
 * Room-backed store for saved QR records in the qr_bean table. save inserts or replaces one
 * record, delete removes rows by their content text, and getAll reads every row, newest first.
 * save and delete each run inside their own transaction and refuse the main thread, while getAll
 * runs one query and maps the cursor back into QrBean objects.
 */
package app.qr;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class QrBeanDaoImpl implements QrBeanStore {
    /**
     * Built once in the constructor. It binds type, title, content and time in that order,
     * matching the four placeholders of its SQL.
     */
    public final EntityInsertionAdapter<QrBean> __insertionAdapterOfQrBean;
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<QrBean> __deletionAdapterOfQrBean;

    public QrBeanDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfQrBean = new EntityInsertionAdapter<QrBean>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row's unique key
                // replace that row instead of failing.
                return "INSERT OR REPLACE INTO `qr_bean` (`type`,`title`,`content`,`time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QrBean qrBean) {
                // Placeholder indexes are 1-based. Title and content may be null and are then
                // bound as SQL NULL; type and time are primitives and are always bound.
                statement.bindLong(1, (long) qrBean.type);
                if (qrBean.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, qrBean.title);
                }
                if (qrBean.content == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, qrBean.content);
                }
                statement.bindLong(4, qrBean.time);
            }
        };
        this.__deletionAdapterOfQrBean = new EntityDeletionOrUpdateAdapter<QrBean>(roomDatabase) {
            @Override
            public String createQuery() {
                // The delete matches on content only, so every row sharing that text is removed,
                // not just one. A null content binds NULL, and because NULL = NULL is not true in
                // SQL, no row is deleted.
                return "DELETE FROM `qr_bean` WHERE `content` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QrBean qrBean) {
                if (qrBean.content == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, qrBean.content);
                }
            }
        };
    }

    @Override // app.qr.QrBeanStore
    public void delete(QrBean qrBean) {
        // Room rejects this blocking call while a suspending transaction is active, and the next
        // check rejects calls on the main thread.
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotMainThread();
        // setTransactionSuccessful() is reached only if no exception was thrown, and endTransaction()
        // in finally always runs. A failed delete therefore never reaches setTransactionSuccessful().
        roomDatabase.beginTransaction();
        try {
            SharedSQLiteStatement sharedStatement = this.__deletionAdapterOfQrBean;
            SupportSQLiteStatement statement = sharedStatement.acquire();
            try {
                String content = qrBean.content;
                if (content == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, content);
                }
                statement.executeUpdateDelete();
            } catch (Throwable throwable) {
                sharedStatement.release(statement);
                throw throwable;
            }
            // Frees the shared statement for reuse
            sharedStatement.release(statement);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.qr.QrBeanStore
    public void save(QrBean qrBean) {
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();
        try {
            this.__insertionAdapterOfQrBean.insert(qrBean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.qr.QrBeanStore
    public List<QrBean> getAll() {
        // The query has no bind arguments, hence the count 0. DESC on time puts the row with the
        // largest time first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from qr_bean order by time DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            // The list is presized to the row count, and an empty table yields an empty list
            // rather than null.
            ArrayList<QrBean> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Null title or content columns stay null in the QrBean instead of becoming empty
                // strings.
                arrayList.add(new QrBean(cursor.getInt(columnType), cursor.isNull(columnTitle) ? null : cursor.getString(columnTitle), cursor.isNull(columnContent) ? null : cursor.getString(columnContent), cursor.getLong(columnTime)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when a missing column makes
            // getColumnIndexOrThrow throw.
            cursor.close();
            query.release();
        }
    }
}
