package app.core;

import java.io.File;
import java.util.Map;

/**
 * One file or folder found by the scanner. fileType is 0 for a file and 1 for a folder; time is the
 * last modification in ms.
 */
public class DuplicateFile {
    public String name;
    public String path;
    public long size;
    public long time;
    public int fileType;
    public Map<String, Object> extras;
    public boolean selected;

    public DuplicateFile(File file) {
        this.name = file.getName();
        this.path = file.getPath();
        this.fileType = file.isDirectory() ? 1 : 0;
        this.size = file.isDirectory() ? 0 : file.length();
        this.time = file.lastModified();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public int getFileType() {
        return fileType;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
