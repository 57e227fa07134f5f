/*
 * Holds one scanned WhatsApp file as a plain serializable bean: name, path, size, time, transport
 * type and a checked flag. Each has a getter and setter with no checks.
 * WhatsAppJunkCategory.calculateSize adds up fileSize across its list, so a file's size reaches
 * its category's total only through that call.
 */
package com.android.common.whatsappclean.bean;

import java.io.Serializable;

/**
 * One file found by a WhatsApp scanner. transportType is "sent", "received" or "undefined"
 * (a folder with no sent/received split).
 */
public class WhatsAppJunkFile implements Serializable {

    public String fileName;
    public String filePath;
    /**
     * Added as it stands by WhatsAppJunkCategory.calculateSize, so every file in one list must use
     * the same unit.
     */
    public long fileSize;
    public long fileTime;
    public String transportType;
    /**
     * Starts false, the Java default, until a setter marks the file selected.
     */
    public boolean checked;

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

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
