/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves here:
 * a RecyclerView adapter over a list that it shares with its caller (no copy), binding each row
 * through convert(holder, item), with item clicks and expand/collapse of AbstractExpandableItem
 * rows (their sub items are inserted into the list right after them). Written from the app's callers.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @LayoutRes
    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // The app's adapters all bind with BaseViewHolder itself.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, data.get(position));
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Shows the sub items of the expandable row at position right after it. Returns how many rows
     * were inserted.
     */
    public int expand(int position) {
        AbstractExpandableItem<T> expandable = getExpandable(position);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        data.addAll(position + 1, subItems);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /**
     * Hides the sub items shown after the expandable row at position. Returns how many rows were
     * removed.
     */
    public int collapse(int position) {
        AbstractExpandableItem<T> expandable = getExpandable(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(false);
        List<T> subItems = expandable.getSubItems();
        int count = 0;
        while (position + 1 < data.size() && subItems.contains(data.get(position + 1))) {
            data.remove(position + 1);
            count++;
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    public void expandAll() {
        // From the end, so that rows inserted by one expand do not shift the rows still to visit.
        for (int i = data.size() - 1; i >= 0; i--) {
            expand(i);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private AbstractExpandableItem<T> getExpandable(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        T item = data.get(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<T>) item : null;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
