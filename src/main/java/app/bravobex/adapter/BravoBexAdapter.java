/*
 * Shows a list of rows, each with an icon, title, description, kind and changeable file size, and
 * binds them through data binding. The host replaces the whole list with submitList and can then
 * refresh single rows with a payload. The payload path rewrites only the size text and leaves the
 * rest of the bound row as it was. Row taps reach the host's ItemClickListener as the item's kind.
 */
package app.bravobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FileSizeFormatter;
import app.clean.databinding.FileItemBinding;

import com.batch.clean.jisu.R;

import java.util.List;

public class BravoBexAdapter extends RecyclerView.Adapter<BravoBexAdapter.BravoBexViewHolder> {

    public List<BravoBexItem> items;
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The field points at the caller's list, so later fileSize changes on its items show on the
     * next bind. notifyDataSetChanged rebinds every row, since no diff is computed.
     */
    public void submitList(List<BravoBexItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BravoBexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_chat_clean, parent, false);
        return new BravoBexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BravoBexViewHolder holder, int position) {
        // A null entry is skipped, and the recycled holder keeps whatever it showed last.
        BravoBexItem item = items.get(position);
        if (item == null) return;

        holder.bind(item);
        // The listener is set again on every bind, so it captures the item now at this position
        // and not one from an earlier use of the recycled view.
        holder.binding.rootLayout.setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public void onBindViewHolder(@NonNull BravoBexViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload list, such as the "updateFileSize" payload, takes the partial
        // path. Only the size text is redrawn from item.fileSize; the icon, the data-binding
        // variable and the click listener stay as last bound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            BravoBexItem item = items.get(position);
            if (item == null) return;
            holder.binding.fileSize.setText(FileSizeFormatter.formatSize(item.fileSize));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first submitList, so the list can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * The listener receives the item's kind, not its adapter position.
     */
    private void onItemClick(BravoBexItem fileInfo, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(fileInfo.kind);
        }
    }

    public static class BravoBexItem {
        @DrawableRes
        public final int icon;
        public final String title;
        public final String desc;
        public final int kind;
        /**
         * Unlike the other fields this is not final, so the size can change after construction and
         * be redrawn through the payload bind.
         */
        public long fileSize;

        public BravoBexItem(int kind, @DrawableRes int icon, String title, String desc) {
            this.kind = kind;
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }

        @NonNull
        @Override
        public String toString() {
            // The kind field is not part of this text.
            return "BravoBexListBean{" +
                    "icon=" + icon +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    '}';
        }
    }

    public class BravoBexViewHolder extends RecyclerView.ViewHolder {

        public FileItemBinding binding;

        public BravoBexViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder, and every later bind of this holder reuses it.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(BravoBexItem fileInfo) {
            if (fileInfo == null) return;
            binding.setFileInfo(fileInfo);
            binding.fileIcon.setImageResource(fileInfo.icon);
            binding.fileSize.setText(FileSizeFormatter.formatSize(fileInfo.fileSize));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int kind);
    }
}
