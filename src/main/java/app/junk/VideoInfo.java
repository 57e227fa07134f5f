package app.junk;

import app.melvimex.FileSizeFormatter;
import app.util.DateUtils;

public class VideoInfo {

    public long duration;
    public String durationStr;
    public String path;
    public long size;
    public String sizeStr;
    public String videoName;
    public String date;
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

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public void setDate(String str) {
        this.date = str;
    }

    /**
     * Refreshes durationStr together with duration; writing the public field directly leaves the
     * formatted text stale.
     */
    public void setDuration(long j) {
        this.duration = j;
        this.durationStr = DateUtils.formatDuration(j);
    }

    public void setPath(String str) {
        this.path = str;
    }

    /**
     * Refreshes sizeStr together with size; assigning the public field skips the formatting and
     * leaves them out of step.
     */
    public void setSize(long j) {
        this.size = j;
        this.sizeStr = FileSizeFormatter.formatSizeString(j);
    }

    public void setVideoName(String str) {
        this.videoName = str;
    }

    /**
     * Prints every field, including thumbPath, which nothing here assigns.
     */
    @Override
    public String toString() {
        return "VideoInfo{videoName='" + this.videoName + "', duration=" + this.duration + ", durStr='" + this.durationStr + "', size=" + this.size + ", sizeStr='" + this.sizeStr + "', path='" + this.path + "', date='" + this.date + "', thumbPath='" + this.thumbPath + "'}";
    }
}
