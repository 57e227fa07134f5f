/*
 * Holds one set of duplicate files and the group's selection state. That state drives the check
 * icon and decides how deleteFiles treats the group.
 */
package app.duplicate;

import app.core.DuplicateFile;

import java.util.List;

public class DuplicateGroup {
    // 0: none selected, 1: partly selected, 2: all selected
    public int state;
    public List<DuplicateFile> files;

    public int getState() {
        return state;
    }

    public List<DuplicateFile> getFiles() {
        return files;
    }

    public void setPath(String path){

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFiles(List<DuplicateFile> files) {
        this.files = files;
    }
}
