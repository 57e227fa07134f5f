/*
 * Holds a selectable list row with icon, title and subtitle. The text getters return an empty
 * string in place of null, so callers can display them without null checks.
 */
package app.junk;

import android.graphics.drawable.Drawable;

public class CategoryItem {
    public Drawable icon;
    public String subtitle;
    public String title;
    public boolean selected;

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    /**
     * Unlike the text getters, this can return null when no icon was set.
     */
    public Drawable getIcon() {
        return this.icon;
    }

    public String getSubtitle() {
        return this.subtitle == null ? "" : this.subtitle;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
