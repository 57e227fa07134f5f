/*
 * Holds one entry under a group: its category, title, size, subtitle and detail are fixed at
 * construction, plus a mutable selected flag; as a MultiItemEntity it reports item type 1.
 */
package app.cleanup.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChildItem implements MultiItemEntity {
    final public int category;
    final public String title;
    /**
     * A boxed Long, so it can hold null.
     */
    final public Long size;
    final public String subtitle;
    final public String detail;
    public boolean selected;

    public ChildItem(int category, String title, Long size, String subtitle, String detail) {
        this.category = category;
        this.title = title;
        this.size = size;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
