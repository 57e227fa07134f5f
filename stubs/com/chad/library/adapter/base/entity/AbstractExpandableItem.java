/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves here:
 * a list item that owns sub items; BaseQuickAdapter.expand/collapse show and hide them after it.
 * Written from the app's callers.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    private boolean expandedState;
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() {
        return expandedState;
    }

    public void setExpanded(boolean expanded) {
        expandedState = expanded;
    }

    /**
     * The live list: removing from it removes the sub item.
     */
    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    public abstract int getLevel();
}
