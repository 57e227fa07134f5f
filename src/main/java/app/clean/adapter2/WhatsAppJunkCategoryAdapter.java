/*
 * Renders a WhatsApp junk scan result as one list that mixes section headers and category rows,
 * choosing the row kind from each entry's type string. Entries typed "group1" or "group2" become
 * headers with a fixed title. Every other entry becomes a category row with an icon, a name and a
 * detail line giving the file count and total size. Only the "databases" and "cache" categories
 * can be checked in place, with changes reported to OnCategoryCheckedListener; the rest show an
 * arrow. A tap on any category row goes to OnCategoryArrowListener.
 */
package app.clean.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.melvimex.FileSizeFormatter;
import app.melvimex.WhatsAppFileUtil;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.batch.clean.jisu.R;

import java.util.List;

public class WhatsAppJunkCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WhatsAppJunkCategory> categories;
    public LayoutInflater inflater;

    public OnCategoryCheckedListener categoryListener;

    public OnCategoryArrowListener arrowListener;

    public WhatsAppJunkCategoryAdapter(Context context, List<WhatsAppJunkCategory> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Reuses getItemViewType so each cast matches the holder that onCreateViewHolder built for
        // the same type value.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            GroupHeaderViewHolder headViewHolder = (GroupHeaderViewHolder) viewHolder;
            headViewHolder.bind(categories.get(position));
        } else if (viewType == 1) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            categoryViewHolder.bind(categories.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View headerView = inflater.inflate(R.layout.whatsapp_clean_scan_group_recycle_item, viewGroup, false);
            return new GroupHeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View categoryView = inflater.inflate(R.layout.whatsapp_clean_scan_recycle_item, viewGroup, false);
            return new CategoryViewHolder(categoryView);
        } else {

            // getItemType returns only 0 or 1, so types produced by this adapter never reach this
            // branch.
            throw new IllegalArgumentException("unknown type");
        }
    }

    // Group headers use view type 0, categories view type 1.
    public int getItemType(int position) {
        String type = categories.get(position).getType();
        // The literal is on the left, so a category whose type is null becomes a regular row
        // instead of throwing.
        if ("group1".equals(type) || "group2".equals(type))
            return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    public void setCategoryListener(OnCategoryCheckedListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setArrowListener(OnCategoryArrowListener arrowListener) {
        this.arrowListener = arrowListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView nameText;
        public final TextView detailText;
        public final ImageView checkIcon;
        public final ImageView arrowIcon;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivCategory);
            nameText = itemView.findViewById(R.id.tvCategoryName);
            detailText = itemView.findViewById(R.id.tvCategoryDetail);
            checkIcon = itemView.findViewById(R.id.ivCategoryCheck);
            arrowIcon = itemView.findViewById(R.id.ivCategoryArrow);
        }

        private void notifyArrowClick(WhatsAppJunkCategory category, View v) {
            if (arrowListener != null) {
                arrowListener.onCategoryClick(category);
            }
        }

        public void bind(final WhatsAppJunkCategory category) {
            // The cache category's label and icon are fixed here; every other type takes a string
            // resource (first) and a drawable resource (second) from WhatsAppFileUtil.
            if ("cache".equals(category.getType())) {
                nameText.setText(R.string.whatsapp_clean_clear_data);
                icon.setImageResource(R.drawable.ic_whatsapp_clean_cache);
                detailText.setText(describeSize(category));
            } else {
                Pair<Integer, Integer> labelAndIcon = WhatsAppFileUtil.getCategoryLabelAndIcon(category.getType());
                nameText.setText(labelAndIcon.first);
                icon.setImageResource(labelAndIcon.second);
                detailText.setText(describeSize(category));
            }
            // Only these two types are checkable in place; all others are opened through the
            // arrow.
            if (TextUtils.equals(category.getType(), "databases") || TextUtils.equals(category.getType(), "cache")) {
                checkIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the arrow's space reserved in the row.
                arrowIcon.setVisibility(View.INVISIBLE);
                // Only checkable rows redraw the checkbox from the model; other rows leave the
                // hidden image as it was.
                checkIcon.setImageResource(category.isChecked() ?
                        R.drawable.ic_checkbox_checked_light_24dp :
                        R.drawable.ic_checkbox_unchecked_24dp);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
                // The check icon's click listener below is still installed on these rows, even
                // though the icon is hidden.
                checkIcon.setVisibility(View.INVISIBLE);
            }
            // Every category row reports a tap to the arrow listener, checkable rows included.
            itemView.setOnClickListener(v -> notifyArrowClick(category, v));
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag before redrawing and before notifying, so the listener sees
                    // the new state.
                    category.setChecked(!category.isChecked());
                    checkIcon.setImageResource(
                            category.isChecked() ? R.drawable.ic_checkbox_checked_light_24dp :
                                    R.drawable.ic_checkbox_unchecked_24dp);
                    if (categoryListener != null) {
                        categoryListener.onCategoryChecked(category);
                    }
                }
            });
        }

        public final String describeSize(WhatsAppJunkCategory category) {
            // A size of exactly zero picks the empty text, whatever the file list contains.
            if (category.getSize() == 0) {
                return itemView.getContext().getString(R.string.whatsapp_clean_category_detail_empty);
            } else {
                Pair<String, String> sizePair = FileSizeFormatter.formatSizeWithUnit(category.getSize());
                // The format string gets the file count, then the two parts of the formatted size
                // in pair order.
                return itemView.getContext().getString(R.string.whatsapp_clean_category_detail, category.getJunkFileList().size(), sizePair.first, sizePair.second);
            }
        }
    }

    public class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;

        public GroupHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvWhatAppHead);
        }

        public void bind(final WhatsAppJunkCategory category) {
            // Any other type would keep the previous binding's text, but getItemType sends only
            // these two types to header holders.
            if (TextUtils.equals(category.getType(), "group1")) {
                titleText.setText(R.string.whatsapp_clean_head_safe_clean);
            } else if (TextUtils.equals(category.getType(), "group2")) {
                titleText.setText(R.string.whatsapp_clean_head_chat_logs);
            }
        }
    }

    public interface OnCategoryCheckedListener {

        void onCategoryChecked(WhatsAppJunkCategory category);
    }

    public interface OnCategoryArrowListener {

        void onCategoryClick(WhatsAppJunkCategory category);
    }
}
