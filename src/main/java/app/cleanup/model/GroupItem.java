/*
 * Holds a top-level expandable group whose sub items are ChildItem entries, with a fixed kind,
 * title and tag and a mutable selected flag. It reports level 0 and item type 0, which sets it
 * apart from ChildItem's type 1 in a multi-type list.
 */
package app.cleanup.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity {
    final public int kind;
    final public String title;
    final public String tag;
    public boolean selected;

    public GroupItem(int kind, String title, String tag) {
        this.kind = kind;
        this.title = title;
        this.tag = tag;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
