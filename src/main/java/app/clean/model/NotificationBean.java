/*
 * Room entity for one captured notification, stored in the "notificationinfo" table. Id, package
 * name, title, content, receive time and checked flag are persisted as columns. Key, tag and
 * pending intent are @Ignore fields that live only in memory, so beans read back from the database
 * have them unset. The string getters return "" in place of null, while the raw fields and
 * toString keep the nulls.
 */
package app.clean.model;

import android.app.PendingIntent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "notificationinfo")
public class NotificationBean {
    /**
     * Primary key with no autoGenerate, so the caller must set notifyId before the bean is stored.
     */
    @ColumnInfo(name = "notify_id")
    @PrimaryKey
    public int notifyId;
    @ColumnInfo(name = "packageName")
    public String packageName;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "content")
    public String content;
    /**
     * The column name "recivetime" differs from the field name, and it is the column name that
     * forms the schema, so changing it changes the stored table.
     */
    @ColumnInfo(name = "recivetime")
    public long receiveTime;
    /**
     * Stored as an int rather than a boolean.
     */
    @ColumnInfo(name = "checked")
    public int checked;
    /**
     * Not persisted, so this is null on any bean loaded through Room until set by hand.
     */
    @Ignore
    public String key;
    @Ignore
    public String tag;
    @Ignore
    public PendingIntent pendingIntent;

    public int getChecked() {
        return this.checked;
    }

    /**
     * Null becomes "", so callers can use string methods without checks. The field itself stays
     * null, and toString prints it as "null".
     */
    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public int getNotifyId() {
        return this.notifyId;
    }

    public String getKey() {
        return this.key == null ? "" : this.key;
    }

    public String getPackageName() {
        return this.packageName == null ? "" : this.packageName;
    }

    /**
     * Unlike the string getters, this one has no fallback and can return null.
     */
    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public String getTag() {
        return this.tag == null ? "" : this.tag;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    @Override
    public String toString() {
        return "NotificationBean{id=" + this.notifyId + ", packageName='" + this.packageName + '\'' + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", when=" + this.receiveTime + ", checked=" + this.checked + ", key='" + this.key + '\'' + ", tag='" + this.tag + '\'' + ", pendingIntent=" + this.pendingIntent + '}';
    }
}
