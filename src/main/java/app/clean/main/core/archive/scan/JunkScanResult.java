package app.clean.main.core.archive.scan;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One junk item found by a scan: the files (or folders) it deletes, their size, and what the
 * list shows for it. APKs also carry the archive's package, version and errorType (0 installed,
 * 1 not installed, 2 damaged).
 */
public class JunkScanResult {

    private final List<File> files = new ArrayList<>();
    private long size;
    private String name;
    private String packageName;
    private String versionName;
    private Drawable icon;
    private int errorType;
    private boolean selected;

    public List<File> getFiles() {
        return files;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * May be null (a damaged APK, a folder).
     */
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
