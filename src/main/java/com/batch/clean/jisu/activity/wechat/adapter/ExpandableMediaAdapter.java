/*
 * Binds a grid of media thumbnails in groups: type 0 rows are headers bound by the base class and
 * span the full width, type 1 rows are ChildItem cells one column wide. Each cell loads its image
 * from the item's title and shows a check box and the formatted size. The check box reports the
 * item's detail to the listener, and only the thumbnail itself, not the whole cell, reports the
 * title as a path.
 */
package com.batch.clean.jisu.activity.wechat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.imageloader.ImageLoaders;
import app.cleanup.model.ChildItem;
import app.common.FileSizeFormatter;

import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExpandableMediaAdapter extends BaseExpandableAdapter {

    public ExpandableMediaAdapter(final List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_detail_time);
        addItemType(1, R.layout.item_detail_media);
    }

    @Override
    public void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        final int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                bindItem(helper, item);
                break;
            case 1:
                final ChildItem childItem = (ChildItem)item;
                ImageView ivIcon = helper.itemView.findViewById(R.id.ivMedia);
                AppCompatImageView ivSelect = helper.itemView.findViewById(R.id.ivSelect);

                // The check box mirrors the current selected flag; changing it is left to the
                // listener.
                ivSelect.setImageResource(childItem.selected ? R.drawable.similar_photo_checkbox_checked : R.drawable.similar_photo_checkbox_unchecked);
                ivSelect.setOnClickListener(v -> onCheckClicked(helper, childItem, v));
                // The title is used as the image source for the thumbnail.
                ImageLoaders.with(helper.itemView.getContext()).load(childItem.title).into(ivIcon);

                helper.setText(R.id.tvSize, FileSizeFormatter.formatSize(childItem.size));
                ivIcon.setOnClickListener(v -> onItemClicked(childItem, v));
                break;
            default:
                break;
        }
    }

    @Override
    public int getSpanSize(final GridLayoutManager layoutManager, final int position) {
        // With a span count of 4, a header covers 4 columns and each media cell 1, so four
        // thumbnails share a row.
        return getItemViewType(position) == 1 ? 1 : layoutManager.getSpanCount();
    }

    private void onCheckClicked(final BaseViewHolder helper, final ChildItem item, final View v) {
        if (listener != null) {
            // Passes the detail with the selected flag as it was before the tap.
            listener.onItemSelected(helper.getAdapterPosition(), item.detail, item.selected);
        }
    }

    private void onItemClicked(final ChildItem item, final View v) {
        if (listener != null) {
            // The same title that loaded the thumbnail is sent as the path.
            listener.onPathClicked(item.title);
        }
    }
}
