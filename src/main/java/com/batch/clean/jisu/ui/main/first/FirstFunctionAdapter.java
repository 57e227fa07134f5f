/*
 * Binds a list of ToolListItem rows that come in three view types, each inflated from its own
 * layout. convert branches on the item's view type: types 2 and 3 fill icon and name, and only
 * type 2 also shows the summary, while type 1 puts a view the item already carries inside a card.
 */
package com.batch.clean.jisu.ui.main.first;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.clean.model.ToolListItem;

import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FirstFunctionAdapter extends BaseMultiItemQuickAdapter<ToolListItem, BaseViewHolder> {
    public FirstFunctionAdapter(List<ToolListItem> data) {
        super(data);
        addItemType(2, R.layout.item_view_function);
        addItemType(3, R.layout.item_view_function_ver);
        addItemType(1, R.layout.item_view_cardview_root);
    }

    @Override
    public void convert(BaseViewHolder helper, ToolListItem item) {
        if (item.getViewType() == 2) {
            helper.setImageResource(R.id.imgIcon, item.getBadge());
            helper.setText(R.id.tvName, item.getTitle());
            helper.setText(R.id.tvContent, item.getSummary());
        } else if (item.getViewType() == 1) {
            CardView cardView = helper.getView(R.id.cvRoot);
            // A recycled card drops its old view, and the item's view leaves the card it was in.
            cardView.removeAllViews();
            if (item.getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getView().getParent()).removeView(item.getView());
            }
            // One View object can sit in only one parent, so it is moved here rather than copied;
            // if one item is bound into two cards, it ends up in the card bound last.
            cardView.addView(item.getView());
        } else if (item.getViewType() == 3) {
            helper.setImageResource(R.id.imgIcon, item.getBadge());
            helper.setText(R.id.tvName, item.getTitle());

        }
    }
}
