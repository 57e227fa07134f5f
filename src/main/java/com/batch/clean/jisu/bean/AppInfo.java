/*
 * Holds one installed app's details as plain fields with setters, and getters for most of them. No
 * method derives or checks a value, so each field holds what the caller last set, and the Java
 * default (null, 0 or false) until then.
 */
package com.batch.clean.jisu.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the app manager list.
 */
public class AppInfo {

    /**
     * The setter stores the Drawable reference it is given, not a copy, so later changes to that
     * object show here too.
     */
    private Drawable appIcon;
    private String appName;
    private String packname;
    private String version;
    private String cacheDir;
    /**
     * Both longs read as 0 until set, so code that sorts or sums them counts an app that was never
     * filled in as zero.
     */
    private long lastUpdateTime;
    private long pkgSize;
    private int uid;
    private boolean userApp;
    private boolean inRom;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }
}
