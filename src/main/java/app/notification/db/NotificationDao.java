/*
 * Declares the Room queries on the notificationinfo table: a live all-rows query, a replacing bulk
 * insert, a delete of rows whose checked column is 1, and a one-shot all-rows read.
 */
package app.notification.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.clean.model.NotificationBean;

import java.util.List;

@Dao
public interface NotificationDao {

    @Query("select * from notificationinfo")
    LiveData<List<NotificationBean>> observeAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NotificationBean> notification);

    @Query("DELETE FROM notificationinfo where checked=1")
    void deleteChecked();

    @Query("select * from notificationinfo")
    List<NotificationBean> getAll();

}
