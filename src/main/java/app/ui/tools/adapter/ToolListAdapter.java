/*
 * Shows ToolItem rows, each with an icon and a title, through a data-bound row layout. The list is
 * replaced wholesale by submitList, followed by a full refresh, and a null list shows zero rows.
 * Clicking a row passes that item's type, not its position, to the Kotlin Function1 callback. The
 * last row hides its divider.
 */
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
import java.util.List;
import java.util.Objects;

public final class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ToolViewHolder> {
    /**
     * Called with the clicked item's type value.
     */
    public final Function1<? super Integer, Unit> itemCallback;
    /**
     * Stays null until submitList is called.
     */
    public List<ToolItem> items;

    public ToolListAdapter(Function1<? super Integer, Unit> itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_tools_item, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        // A null list or null item skips binding and the click listener, but the divider is still
        // set.
        if (items != null) {
            final ToolItem item = items.get(position);
            if (item != null) {
                holder.bind(item);
                ViewDataBinding binding = holder.getBinding();
                if (binding != null && binding.getRoot() != null) {
                    // The listener is set on every bind, so a reused holder reports the type of
                    // the item it now shows.
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            itemCallback.invoke(item.getType());
                        }
                    });
                }
            }
        }
        // Only the last row hides its divider. Every other row sets it back to VISIBLE, because a
        // holder that last showed the final row may be reused for any position.
        if (position == getItemCount() - 1) {
            IconItemBase binding = holder.getBinding();
            if (binding != null && binding.viewDivider != null) {
                binding.viewDivider.setVisibility(View.GONE);
            }
        } else {
            IconItemBase binding = holder.getBinding();
            if (binding != null && binding.viewDivider != null) {
                binding.viewDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero while no list has been submitted.
        return items != null ? items.size() : 0;
    }

    public final void submitList(List<ToolItem> list) {
        this.items = list;
        // Redraws every row, since no diff against the previous list is computed.
        notifyDataSetChanged();
    }

    /**
     * An immutable value for one row. Equality and hash cover type, title and icon.
     */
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
                    // Two items are equal only when type, title and icon all match; the title
                    // comparison is null-safe.
                    if (this.type != toolItem.type || !Objects.equals(this.title, toolItem.title) || this.icon != toolItem.icon) {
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
            // For example, type 2, a null title (hash 0) and icon 7 give (2*31+0)*31+7 = 1929.
            return ((this.type * 31 + Objects.hashCode(this.title)) * 31) + this.icon;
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
            // The binding is created once per holder and reused on every bind.
            this.binding = DataBindingUtil.bind(itemView);
        }

        public final void bind(ToolItem item) {
            // Each view is set only when both the binding and that view exist.
            if (binding != null && binding.ivIcon != null) {
                binding.ivIcon.setImageResource(item.getIcon());
            }
            if (binding != null && binding.tvName != null) {
                binding.tvName.setText(item.getTitle());
            }
        }

        public final IconItemBase getBinding() {
            return this.binding;
        }
    }
}
