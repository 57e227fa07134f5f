/*
 * Room entity that records a package name with the moment it was shown, stored in whole seconds;
 * its getters and setters let Room read and fill the three columns, and toString prints all of
 * them.
 */
package com.batch.clean.jisu.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class DisplayRecord  implements Serializable {


    /**
     * Stamps showTime with the current time in seconds and drops the milliseconds, e.g.
     * 1,700,000,000,999 ms becomes 1,700,000,000.
     */
    public DisplayRecord(String pname){
        this.pname =pname;
        this.showTime =System.currentTimeMillis()/1000;
    }

    public int getId() {
        return id;
    }

    /**
     * The constructor leaves this at 0, so Room assigns a new id when the record is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "pname")
    private String pname;

    public String getPname() {
        return pname;
    }

    public long getShowTime() {
        return showTime;
    }

    @ColumnInfo(name = "showTime")
    private long showTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "DisplayRecord{" +
                "id=" + id +
                ", pname='" + pname + '\'' +
                ", showTime=" + showTime +
                '}';
    }
}
