/*
 * Mutable description of one entry offered for cleanup: icon, label, package name, size, priority
 * and an enabled flag, with plain getters and setters.
 */
package app.junk;

import android.graphics.drawable.Drawable;

public class JunkItem {
    public Drawable icon;
    public String label;
    public String packageName;
    /**
     * Stored exactly as the caller passes it; no unit conversion happens here.
     */
    public long size;
    /**
     * Defaults to 1 until setPriority changes it.
     */
    public int priority = 1;
    /**
     * New items start enabled.
     */
    public boolean enabled = true;

    public Drawable getIcon() {
        return this.icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getSize() {
        return this.size;
    }

    public String getLabel() {
        return this.label;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
