package com.android.common.whatsappclean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the WhatsApp cleaner: a category type ("images", "cache", "group1"...) with its
 * files. The size is set directly or summed from the files by calculateSize().
 */
public class WhatsAppJunkCategory implements Serializable {

    public String type;
    public List<WhatsAppJunkFile> junkFileList;
    public long size;
    public boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<WhatsAppJunkFile> getJunkFileList() {
        return junkFileList;
    }

    public void setJunkFileList(List<WhatsAppJunkFile> junkFileList) {
        this.junkFileList = junkFileList;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Sets the size to the sum of the recorded file sizes; no list gives 0.
     */
    public void calculateSize() {
        long total = 0;
        if (junkFileList != null) {
            for (WhatsAppJunkFile file : junkFileList) {
                total += file.getFileSize();
            }
        }
        size = total;
    }
}
