/*
 * Shows the sort options as rows and highlights the checked one. Tapping a row leaves it as the
 * only checked item, stores its position under "key_sort_by_selected" and then tells the listener.
 * That position is the sort code WhatsAppDuplicateViewModel.sortFiles reads, so the row order must
 * match the codes there.
 */
package app.ui.whatsapp.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.junk.CheckableItem;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    /**
     * The list of options handed in by the dialog; clicks change the check flags on these same
     * objects.
     */
    public List<CheckableItem> items;
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public SortAdapter(Context context, List<CheckableItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    @NonNull
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(inflater.inflate(R.layout.whatsapp_clean_detail_sortby_recycle_item, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows.
        return items == null ? 0 : items.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView iconView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSortby);
            iconView = itemView.findViewById(R.id.ivSortByCheck);
        }

        /**
         * Clears every flag first so exactly one item stays checked. The preference is written
         * before the listener runs, so code that reacts to the listener reads the new index.
         */
        private void onItemClicked(CheckableItem model, int position, View v) {
            for (CheckableItem item : items) {
                item.setChecked(false);
            }

            model.setChecked(true);
            SpUtils spUtils = SpUtils.getInstance();
            spUtils.putInt("key_sort_by_selected", position);
            if (listener != null) {
                    listener.onItemSelected(position);
                }
        }

        /**
         * The tapped position is captured in the click lambda, so each rebind attaches a handler
         * for that row's current position.
         */
        public void bind(CheckableItem model, int position) {
            nameView.setText(model.getName());

            if (model.isChecked()) {
                nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.common_light_primary_color));
                iconView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                iconView.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(v -> onItemClicked(model, position, v));
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(int pos);
    }
}
