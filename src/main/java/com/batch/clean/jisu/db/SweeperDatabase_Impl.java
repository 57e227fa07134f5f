/*
 * Concrete Room database for SweeperDatabase. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, validates and opens the two entity tables, and it stores the schema
 * identity hash in room_master_table so later opens can detect a schema mismatch. onOpen keeps the
 * opened handle in mDatabase and starts the invalidation tracker, which watches the two tables
 * named in createInvalidationTracker. clearAllTables empties both tables in one transaction, then
 * checkpoints and vacuums the file. getRecordDao lazily creates one NotificationDaoImpl per
 * database object.
 */
package com.batch.clean.jisu.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.notification.db.NotificationDao;
import app.notification.db.NotificationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class SweeperDatabase_Impl extends SweeperDatabase {
    public volatile NotificationDao recordDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 2 must equal the @Database version; the two strings after the delegate
        // are the identity hash written into the master table and a legacy hash that
        // RoomOpenHelper also accepts when checking an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the file is first created; each table's name and columns must
                // equal what validateMigration expects, or later checks fail.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationinfo` (`notify_id` INTEGER NOT NULL, `packageName` TEXT, `title` TEXT, `content` TEXT, `recivetime` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`notify_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DisplayRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pname` TEXT, `showTime` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single master row holds the identity hash that RoomOpenHelper compares on
                // each open, so it must match the hash passed to the constructor.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"482f4e55a6d997398d109a6a3f1b6c4a\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table stays, and createAllTables
                // overwrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `notificationinfo`");
                _db.execSQL("DROP TABLE IF EXISTS `DisplayRecord`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks registered on the builder and is null when none were
                // added, hence the check.
                if (SweeperDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = SweeperDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        SweeperDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the invalidation tracker starts, and the registered
                // callbacks run last, so they see a fully set-up database.
                SweeperDatabase_Impl.this.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (SweeperDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = SweeperDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        SweeperDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Runs after a migration: each table read back from the file is compared with the
                // expected layout by column name, type, NOT NULL flag and primary-key position.
                // Any difference throws, for example a DisplayRecord table whose showTime column
                // lacks NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsNotificationInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsNotificationInfo.put("notify_id", new TableInfo.Column("notify_id", "INTEGER", true, 1));
                _columnsNotificationInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
                _columnsNotificationInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotificationInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsNotificationInfo.put("recivetime", new TableInfo.Column("recivetime", "INTEGER", true, 0));
                _columnsNotificationInfo.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationInfo = new TableInfo("notificationinfo", _columnsNotificationInfo, _foreignKeysNotificationInfo, _indicesNotificationInfo);
                final TableInfo _existingNotificationInfo = TableInfo.read(_db, "notificationinfo");
                if (! _infoNotificationInfo.equals(_existingNotificationInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle notificationinfo(app.clean.model.NotificationBean).\n"
                            + " Expected:\n" + _infoNotificationInfo + "\n"
                            + " Found:\n" + _existingNotificationInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsDisplayRecord = new HashMap<String, TableInfo.Column>(3);
                _columnsDisplayRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDisplayRecord.put("pname", new TableInfo.Column("pname", "TEXT", false, 0));
                _columnsDisplayRecord.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDisplayRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDisplayRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDisplayRecord = new TableInfo("DisplayRecord", _columnsDisplayRecord, _foreignKeysDisplayRecord, _indicesDisplayRecord);
                final TableInfo _existingDisplayRecord = TableInfo.read(_db, "DisplayRecord");
                if (! _infoDisplayRecord.equals(_existingDisplayRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle DisplayRecord(com.batch.clean.jisu.bean.DisplayRecord).\n"
                            + " Expected:\n" + _infoDisplayRecord + "\n"
                            + " Found:\n" + _existingDisplayRecord);
                }
            }
        }, "482f4e55a6d997398d109a6a3f1b6c4a", "dbcba816908d5782e430136727f62acf");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the configuration chooses the SQLite implementation, while the
        // callback above drives creation, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only writes to these two table names notify observers, so a new entity table must be
        // listed here too.
        return new InvalidationTracker(this, "notificationinfo","DisplayRecord");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the deletes, checkpoint and vacuum all do disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so a failure leaves neither table emptied.
            _db.execSQL("DELETE FROM `notificationinfo`");
            _db.execSQL("DELETE FROM `DisplayRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Sitting in finally, the checkpoint and vacuum run even when a delete fails; VACUUM
            // cannot run inside a transaction, so it is skipped while a caller's outer transaction
            // is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NotificationDao getRecordDao() {
        // Double-checked locking on the volatile field: the unlocked read is the fast path, and
        // the second check under the lock stops two threads from each creating a DAO.
        if (recordDao != null) {
            return recordDao;
        } else {
            synchronized(this) {
                if(recordDao == null) {
                    recordDao = new NotificationDaoImpl(this);
                }
                return recordDao;
            }
        }
    }
}
