package com.batch.clean.jisu.ui.whatsapp.model;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.io.Serializable;
import java.util.List;

/**
 * A group of files with the same content (same key), shown as one cell. Name, path, size and time
 * are those of the file chosen to stand for the group; junkFileList holds every file of the group.
 */
public class WhatsAppDuplicateJunkFile implements Serializable {

    public String key;
    public String fileType;
    public List<WhatsAppJunkFile> junkFileList;
    public String fileName;
    public String filePath;
    public long fileSize;
    public long fileTime;
    public boolean checked;

    public WhatsAppDuplicateJunkFile(String key, String fileType, List<WhatsAppJunkFile> junkFileList) {
        this.key = key;
        this.fileType = fileType;
        this.junkFileList = junkFileList;
    }

    public List<WhatsAppJunkFile> getJunkFileList() {
        return junkFileList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
