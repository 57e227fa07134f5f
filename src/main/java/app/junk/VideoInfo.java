/*
 * Holds details of one video and keeps display strings for duration and size in step with their
 * numeric values by rebuilding them in the setters.
 */
package app.junk;

import app.melvimex.FileSizeFormatter;
import app.util.DateUtils;

public class VideoInfo {

    /**
     * Change this through setDuration so that durationStr is refreshed; assigning the public field
     * directly leaves the string out of step.
     */
    public long duration;
    public String durationStr;
    public String path;
    /**
     * Same pairing as duration: setSize recomputes sizeStr through FileSizeFormatter.
     */
    public long size;
    public String sizeStr;
    public String videoName;
    public String date;
    /**
     * No setter exists for this field, so it is only set by direct field access.
     */
    public String thumbPath;
    public boolean selected;


    public String getDurationStr() {
        return this.durationStr;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public String getSizeStr() {
        return this.sizeStr;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        this.durationStr = DateUtils.formatDuration(duration);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
        this.sizeStr = FileSizeFormatter.formatSizeString(size);
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Lists every field except selected.
     */
    @Override
    public String toString() {
        return "VideoInfo{videoName='" + this.videoName + "', duration=" + this.duration + ", durStr='" + this.durationStr + "', size=" + this.size + ", sizeStr='" + this.sizeStr + "', path='" + this.path + "', date='" + this.date + "', thumbPath='" + this.thumbPath + "'}";
    }
}
