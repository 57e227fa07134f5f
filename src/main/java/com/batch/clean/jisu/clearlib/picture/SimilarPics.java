/*
 * Serializable group of photo items with a label string and a cached total size. Only
 * calculateSize refreshes the size, so callers set the list first and then call it.
 */
package com.batch.clean.jisu.clearlib.picture;

import app.similar.image.PhotoItem;

import java.io.Serializable;
import java.util.List;

public class SimilarPics  implements Serializable {
    private List<PhotoItem> samePics;
    private long size;
    private String timeName;

    /**
     * Sums getFileSize over every item, e.g. items of 1,000 and 2,500 give 3,500; a null or empty
     * list stores 0 instead.
     */
    public void calculateSize() {
        if (samePics == null || samePics.isEmpty()) {
            setSize(0);
            return;
        }
        long total = 0;
        for (PhotoItem photoItem : samePics) {
            total += photoItem.getFileSize();
        }
        setSize(total);
    }

    public List<PhotoItem> getSamePics() {
        return this.samePics;
    }

    public long getSize() {
        return this.size;
    }

    public String getTimeName() {
        return this.timeName;
    }

    public void setSamePics(List<PhotoItem> samePics) {
        this.samePics = samePics;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }
}
