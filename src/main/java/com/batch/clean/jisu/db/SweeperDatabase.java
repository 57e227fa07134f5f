/*
 * Room database holding notification records and display records at schema version 2, with one
 * lazily built instance shared across the process. getInstance builds it on the first call through
 * buildDatabase, which opens sweeper.db under the application context and registers the version 1
 * to 2 migration.
 */
package com.batch.clean.jisu.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.notification.db.NotificationDao;
import app.clean.model.NotificationBean;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.bean.DisplayRecord;

@Database(entities = {NotificationBean.class, DisplayRecord.class}, version = 2)
public abstract class SweeperDatabase extends RoomDatabase {

    public abstract NotificationDao getRecordDao();

    public static volatile SweeperDatabase INSTANCE;

    // Upgrades a version 1 file by creating the display-record table; the builder sets no
    // destructive fallback, so without this step a version 1 file could not be opened.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE displayrecord (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "pname TEXT,"
                    + "showTime INTEGER NOT NULL"
                    + ")");
        }
    };

    /**
     * Build the database.
     */
    public static SweeperDatabase buildDatabase() {

        return Room.databaseBuilder(MainApplication.getInstance(), SweeperDatabase.class, "sweeper.db")
                .addMigrations(MIGRATION_1_2)
                .build();
    }

    /**
     * Get the singleton instance of SweeperDatabase.
     */
    public static synchronized SweeperDatabase getInstance() {
        // The method is synchronized so two threads cannot each build a separate instance.
        if (INSTANCE == null) {
            INSTANCE = buildDatabase();
        }
        return INSTANCE;
    }
}
