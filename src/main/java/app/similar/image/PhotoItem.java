/*
 * Holds one photo's state during a scan. SimilarPicManager fills in path, date and file size when
 * listing photos. computeHash stores the hash and definition score, and findSimilar clears keep
 * and sets selected on each group's sharpest photo.
 */
package app.similar.image;

public class PhotoItem {
    public String path;
    /**
     * Milliseconds: the media store modification time in seconds × 1000.
     */
    public long date;
    /**
     * When non-empty, computeHash returns this without reading cache or the file.
     */
    public int[] hash;
    public boolean selected;
    public double definition;
    /**
     * findSimilar sets this to false only on the highest-definition photo of a group.
     */
    public boolean keep = true;

    public double getDefinition() {
        return definition;
    }

    public String getPath() {
        return path;
    }

    public int[] getHash() {
        return hash;
    }

    public long fileSize = 0;

    public long getFileSize() {
        return fileSize;
    }

    public long getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isKeep() {
        return keep;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public void setDefinition(double definition) {
        this.definition = definition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHash(int[] hash) {
        this.hash = hash;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setOrientation(int orientation) {
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
