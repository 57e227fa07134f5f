package app.ui.tools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.databinding.IconItemBase;

import com.batch.clean.jisu.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Tool list adapter. A click reports the item's type to itemCallback, not its adapter position.
 */
public final class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ToolViewHolder> {
    public final Function1<Integer, Unit> itemCallback;
    public List<ToolItem> items;

    public ToolListAdapter(Function1<? super Integer, Unit> itemCallback) {
        this.itemCallback = (Function1<Integer, Unit>) itemCallback;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_tools_item, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        View viewDivider;
        View root;
        // items stays null until submitList runs. getItemCount then returns 0, so no row is bound.
        List<ToolItem> list = this.items;
        if (list != null) {
            final ToolItem item = list.get(position);
            if (item != null) {
                holder.bind(item);
                ViewDataBinding binding = holder.getBinding();
                if (!(binding == null || (root = binding.getRoot()) == null)) {
                    // The listener is set again on every bind. A recycled holder therefore reports
                    // the type of the item it now shows, not of its previous item.
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ToolListAdapter.this.itemCallback.invoke(Integer.valueOf(item.getType()));
                        }
                    });
                }
            }
        }
        // Only the last row hides its divider (8 is View.GONE). Every other row sets it back to
        // VISIBLE (0), because a holder that last showed the final row may be reused for any
        // position.
        if (position == getItemCount() - 1) {
            IconItemBase binding = holder.getBinding();
            if (!(binding == null || (viewDivider = binding.viewDivider) == null)) {
                viewDivider.setVisibility(8);
            }
        } else {
            IconItemBase binding = holder.getBinding();
            if (!(binding == null || (viewDivider = binding.viewDivider) == null)) {
                viewDivider.setVisibility(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        List<ToolItem> list = this.items;
        return list != null ? list.size() : 0;
    }

    /**
     * This swaps the whole list with no diffing, and every row is rebound. Passing null empties
     * the list.
     */
    public final void submitList(List<ToolItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public static final class ToolItem {
        public final int icon;
        public final String title;
        public final int type;

        public ToolItem(int type, String title, @DrawableRes int icon) {
            this.type = type;
            this.title = title;
            this.icon = icon;
        }

        public final int getIcon() {
            return this.icon;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ToolItem) {
                    ToolItem toolItem = (ToolItem) obj;
                    // Equality covers type, title and icon, and treats two null titles as equal.
                    if (this.type != toolItem.type || !Intrinsics.areEqual(this.title, toolItem.title) || this.icon != toolItem.icon) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: type 2, null title and icon 5 give (2*31 + 0)*31 + 5 = 1927.
            int i = this.type * 31;
            String str = this.title;
            return ((i + (str != null ? str.hashCode() : 0)) * 31) + this.icon;
        }

        @Override
        public String toString() {
            return "AdvancedBean(type=" + this.type + ", title=" + this.title + ", icon=" + this.icon + ")";
        }
    }

    public static final class ToolViewHolder extends RecyclerView.ViewHolder {
        public final IconItemBase binding;

        public ToolViewHolder(View itemView) {
            super(itemView);
            // Each use of binding below checks it for null first.
            this.binding = (IconItemBase) DataBindingUtil.bind(itemView);
        }

        /**
         * This sets only the icon and title. The click listener and the divider are set by the
         * adapter.
         */
        public final void bind(ToolItem advancedBean) {
            IconItemBase iconBinding = this.binding;
            if (!(iconBinding == null || iconBinding.ivIcon == null)) {
                iconBinding.ivIcon.setImageResource(advancedBean.getIcon());
            }
            IconItemBase nameBinding = this.binding;
            if (!(nameBinding == null || nameBinding.tvName == null)) {
                nameBinding.tvName.setText(advancedBean.getTitle());
            }
        }

        public final IconItemBase getBinding() {
            return this.binding;
        }
    }
}
