/*
 * Serializable holder for an integer code, which starts at 0, and a version name, which stays null
 * until set; both use plain accessors.
 */
package com.batch.clean.jisu.bean;

import java.io.Serializable;

public class UpdateNewInfo implements Serializable {

    private int code = 0;
    private String versionName;

    public int getCode() {
        return this.code;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
