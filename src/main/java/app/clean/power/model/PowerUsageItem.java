package app.clean.power.model;

import android.graphics.drawable.Drawable;

/**
 * An app that used the battery since the last charge. Items come checked from
 * PowerUsageCollector.
 */
public class PowerUsageItem {

    private final String packageName;
    private final String appName;
    private final Drawable icon;
    private final boolean checked = true;

    public PowerUsageItem(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }
}
