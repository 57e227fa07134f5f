/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves here:
 * a list item that names its own view type. Written from the app's callers.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
