/*
 * Binds a file-style list of groups: a type 0 row is a group header bound by the base class, a
 * type 1 row is a ChildItem with an icon, a check box, a formatted size and a name. Every row
 * spans the whole grid, so the grid reads as a plain list. Tapping the check box reports the
 * item's detail to the listener; tapping anywhere else on the row reports its title as a path.
 */
package com.batch.clean.jisu.activity.wechat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.cleanup.model.ChildItem;
import app.common.FileSizeFormatter;

import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExpandableFileAdapter extends BaseExpandableAdapter {

    public ExpandableFileAdapter(final List<MultiItemEntity> data) {
        super(data);
        // Items must report these type numbers for the matching layout to be used; a row of any
        // other type is left unbound.
        addItemType(0, R.layout.item_detail_time);
        addItemType(1, R.layout.item_detail_file);
    }

    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        final int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                bindItem(helper, item);
                break;
            case 1:
                ImageView ivIcon = helper.itemView.findViewById(R.id.ivFile);
                ImageView ivSelect = helper.itemView.findViewById(R.id.ivSelect);
                final ChildItem childItem = (ChildItem)item;
                // category 3 shows the play icon
                if (childItem.category == 3) {
                    ivIcon.setImageResource(R.drawable.ic_chat_clean_play);
                } else {
                    ivIcon.setImageResource(R.drawable.ic_chat_clean_file);
                }
                // The check box only mirrors the current flag; the adapter never flips it itself.
                ivSelect.setImageResource(childItem.selected ? R.drawable.similar_photo_checkbox_checked : R.drawable.similar_photo_checkbox_unchecked);

                // The subtitle is shown as the file name.
                helper.setText(R.id.tvSize, FileSizeFormatter.formatSize(childItem.size)).setText(R.id.tvName, childItem.subtitle);
                ivSelect.setOnClickListener(v -> onCheckClicked(helper, childItem, v));
                helper.itemView.setOnClickListener(v -> onItemClicked(childItem, v));
                break;
            default:
                break;
        }
    }

    @Override
    public int getSpanSize(final GridLayoutManager layoutManager, final int position) {
        // With a span count of 3, every row, header or file, covers all 3 columns.
        return layoutManager.getSpanCount();
    }

    private void onCheckClicked(final BaseViewHolder helper, final ChildItem item, final View v) {
        if (listener != null) {
            // Passes the flag as it was before the tap.
            listener.onItemSelected(helper.getAdapterPosition(), item.detail, item.selected);
        }
    }

    private void onItemClicked(final ChildItem item, final View v) {
        if (listener != null) {
            // The title is what the listener receives as the path.
            listener.onPathClicked(item.title);
        }
    }
}
