/*
 * Base for two-level grid adapters in which group header rows expand to show child rows. bindItem
 * binds a header from a GroupItem and is shared by subclasses for view type 0; subclasses bind the
 * child rows and choose how many grid columns a row spans. Tapping a header expands or collapses
 * it at its current position, and tapping its select text reports the group to the optional
 * OnActionListener.
 */
package com.batch.clean.jisu.activity.wechat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.cleanup.model.GroupItem;

import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * May stay null; every click handler checks it first, so clicks are ignored until a listener
     * is set.
     */
    public OnActionListener listener;

    public BaseExpandableAdapter(final List<MultiItemEntity> data) {
        super(data);
    }

    public void bindItem(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        // The cast requires every type 0 item to be a GroupItem. The arrow and the select text
        // reflect its current expanded and selected state.
        final GroupItem groupItem = (GroupItem)multiItemEntity;
        holder.setText(R.id.tvTitle, groupItem.tag).
                setImageResource(R.id.ivExpand, groupItem.isExpanded() ? R.drawable.av_arrow_up_small : R.drawable.av_arrow_bottom_small)
                .setText(R.id.tvSelect, groupItem.selected ? R.string.cancel : R.string.select_all);

        holder.itemView.setOnClickListener(v -> toggleExpand(holder, groupItem, v));
        final TextView tvSelect = holder.itemView.findViewById(R.id.tvSelect);
        tvSelect.setOnClickListener(v -> onSelectClicked(holder, groupItem, v));
    }

    private void toggleExpand(final BaseViewHolder holder, final GroupItem item, final View v) {
        // The position is read at click time, not bind time, because rows shift as groups expand
        // and collapse.
        final int position = holder.getAdapterPosition();
        if (item.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
    }

    private void onSelectClicked(final BaseViewHolder holder, final GroupItem item, final View v) {
        if (listener != null) {
            // Sends the group's title, not the tag shown in the header, with its current selected
            // flag; changing that flag is left to the listener.
            listener.onGroupSelected(holder.getAdapterPosition(), item.title, item.selected);
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns how many grid columns the row at position covers.
     */
    public abstract int getSpanSize(GridLayoutManager layoutManager, int position);

    public interface OnActionListener {
        void onGroupSelected(int pos, String detail, boolean selectAll);
        void onItemSelected(int pos, String detail, boolean selected);
        void onPathClicked(String path);
    }
}
