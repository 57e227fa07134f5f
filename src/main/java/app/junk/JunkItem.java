package app.junk;

import android.graphics.drawable.Drawable;

/**
 * Defaults: priority 1 and enabled true, so a new item counts as enabled until setEnabled(false)
 * is called.
 */
public class JunkItem {
    public Drawable icon;
    public String label;
    public String packageName;
    public long size;
    public int priority = 1;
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

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public void setSize(long j) {
        this.size = j;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setPriority(int i) {
        this.priority = i;
    }
}
