/*
 * Describes one media file with its name, path, size, modification time and a selection flag.
 * Identity rests only on name and path.
 */
package app.junk;

import java.util.Objects;

public class MediaItem {

    public String name;
    public String path;
    public long lastModified;
    public String modifiedDate;
    public boolean selected;
    public long size;

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getModifiedDate() {
        return this.modifiedDate;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Two items are equal when both name and path match, compared null-safely. Items that differ
     * only in size, date or selection therefore compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        MediaItem mediaItem = (MediaItem) obj;
        if (Objects.equals(getName(), mediaItem.getName()) && Objects.equals(getPath(), mediaItem.getPath())) {
            return true;
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Hashes the same two fields that equals uses, which keeps hash-based sets and maps
     * consistent. Because selected is excluded, toggling it does not move an item within a
     * HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getName(), getPath());
    }
}
