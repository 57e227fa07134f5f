/*
 * Tells DiffUtil how two notification lists differ. A null list counts as empty, and items are
 * matched by notification id plus package name.
 */
package app.clean.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.clean.model.NotificationBean;

import java.util.List;

/**
 * DiffCallback：比较新旧通知列表
 */
public class NotificationDiffCallback extends DiffUtil.Callback {

    public List<NotificationBean> oldItems;
    public List<NotificationBean> newItems;

    public NotificationDiffCallback(List<NotificationBean> oldItems, List<NotificationBean> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }


    @Override
    public int getOldListSize() {
        // A null list counts as size 0, so DiffUtil never asks for items from it.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        // DiffUtil passes only positions below the sizes reported above, so get stays in range.
        NotificationBean oldBean = oldItems.get(oldItemPosition);
        NotificationBean newBean = newItems.get(newItemPosition);

        // packageName 和 notifyId相同的时候则认为同一ItemView
        return oldBean.getNotifyId() == newBean.getNotifyId() && TextUtils.equals(oldBean.getPackageName(), newBean.getPackageName());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so every matched pair is reported as changed and rebound, even when
        // nothing in it differs.
        return false;
    }
}
