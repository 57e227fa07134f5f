/*
 * Implements the notification DAO over a Room database. A prepared insert-or-replace adapter and a
 * shared delete statement are built once in the constructor and reused. Writes run inside
 * transactions, and both reads map each cursor row to a NotificationBean column by column.
 * observeAll wraps the query in live data that reruns on the database's query executor whenever
 * the invalidation tracker reports a change to notificationinfo, while getAll runs the same query
 * once on the calling thread.
 */
package app.notification.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.clean.model.NotificationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotificationDaoImpl implements NotificationDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;

    public final SharedSQLiteStatement deleteCheckedStatement;

    public NotificationDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Placeholders 1 to 6 follow the column list in createQuery, and bind must fill them in
        // that same order.
        this.insertionAdapter = new EntityInsertionAdapter<NotificationBean>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notificationinfo`(`notify_id`,`packageName`,`title`,`content`,`recivetime`,`checked`) VALUES (?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationBean value) {
                stmt.bindLong(1, value.getNotifyId());
                // Nullable strings are bound as SQL NULL explicitly, since the framework statement
                // rejects a null argument to bindString.
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                stmt.bindLong(5, value.getReceiveTime());

                // checked is stored as a number, and deleteChecked removes only rows holding
                // exactly 1, so a bean with 0 or 2 survives it.
                stmt.bindLong(6, value.getChecked());
            }
        };
        // One compiled DELETE is shared across calls; acquire and release hand it out so that
        // concurrent callers do not use it at the same time.
        this.deleteCheckedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM notificationinfo where checked=1";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<NotificationBean> notification) {
        // The whole list is written in one transaction: if binding or inserting any bean throws,
        // endTransaction runs without the success mark and none of the rows are kept.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(notification);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<NotificationBean>> observeAll() {
        // Acquired once per observeAll call and reused by every recompute; it is released only in
        // finalize, when the computing object is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from notificationinfo", 0);
        // compute runs on the query executor, not the caller's thread, and each run yields a new
        // list for the live data's observers.
        return new ComputableLiveData<List<NotificationBean>>(this.database.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<NotificationBean> compute() {
                // The observer is registered lazily, on the first computation, and only once; the
                // weak registration lets the tracker drop it once this object is unreachable.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("notificationinfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any committed change to notificationinfo, from this DAO or
                            // elsewhere, triggers invalidate, which schedules compute again.
                            invalidate();
                        }
                    };
                    NotificationDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor _cursor = NotificationDaoImpl.this.database.query(_statement);
                try {
                    // Column indexes are looked up by name once per query; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    int _cursorIndexOfNotifyId = _cursor.getColumnIndexOrThrow("notify_id");
                    int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
                    int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("recivetime");
                    int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
                    // The list is sized to the row count, so an empty table yields an empty list,
                    // never null.
                    List<NotificationBean> _result = new ArrayList<NotificationBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        NotificationBean _item;
                        _item = new NotificationBean();
                        final int _tmpNotifyId;
                        _tmpNotifyId = _cursor.getInt(_cursorIndexOfNotifyId);
                        _item.setNotifyId( _tmpNotifyId);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        _item.setPackageName(_tmpPackageName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final long _tmpReceiveTime;
                        _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        _item.setReceiveTime(_tmpReceiveTime);
                        final int _tmpChecked;
                        _tmpChecked = _cursor.getInt(_cursorIndexOfChecked);
                        _item.setChecked(_tmpChecked);

                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so that a mapping error still frees it; the
                    // statement is kept for the next run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void deleteChecked() {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteCheckedStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteCheckedStatement.release(_stmt);
        }
    }

    @Override
    public List<NotificationBean> getAll() {
        final String _sql = "select * from notificationinfo";
        // Unlike in observeAll, the query object here lives only for this call and is released
        // with the cursor, and the read happens on the caller's thread with no change tracking.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfNotifyId = _cursor.getColumnIndexOrThrow("notify_id");
            final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("recivetime");
            final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
            final List<NotificationBean> _result = new ArrayList<NotificationBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotificationBean _item;
                _item = new NotificationBean();
                final int _tmpNotifyId;
                _tmpNotifyId = _cursor.getInt(_cursorIndexOfNotifyId);
                _item.setNotifyId(_tmpNotifyId);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.setPackageName(_tmpPackageName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final long _tmpReceiveTime;
                _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                _item.setReceiveTime(_tmpReceiveTime);
                final int _tmpChecked;
                _tmpChecked = _cursor.getInt(_cursorIndexOfChecked);
                _item.setChecked(_tmpChecked);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
