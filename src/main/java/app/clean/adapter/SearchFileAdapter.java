/*
 * Lists file search results, one item_search_file row per DuplicateFile that shows its name, path
 * and formatted time. A tap sends the path and a long press sends the whole file to a
 * SearchFileListener, and nothing is sent while no listener is set. submitList replaces the list
 * and redraws every row. These rows carry no selection state and there is no payload bind.
 */
package app.clean.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;
import app.util.DateUtils;
import app.file.gadget.core.binding.ItemSearchFileBinding;
import app.core.DuplicateFile;

import java.util.List;

/**
 * adapter for item_search_file
 */
public class SearchFileAdapter extends RecyclerView.Adapter<SearchFileAdapter.SearchFileViewHolder> {

    /**
     * Null until submitList is called; getItemCount then reports 0, so bind never reads it.
     */
    public List<DuplicateFile> files;
    public SearchFileListener listener;

    public void setListener(SearchFileListener listener) {
        this.listener = listener;
    }

    public void submitList(List<DuplicateFile> files) {
        this.files = files;

        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_file, parent, false);

        return new SearchFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFileViewHolder holder, int position) {
        // Every bind is a full bind, because this adapter has no partial update path.
        holder.bind(files.get(position));
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public class SearchFileViewHolder extends RecyclerView.ViewHolder {
        public ItemSearchFileBinding binding;

        public SearchFileViewHolder(@NonNull View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
        }

        private void onItemClick(DuplicateFile item, View itemView) {
            if (listener != null) {
                listener.onPathClick(item.getPath());
            }
        }

        /**
         * Returns true: the long press is consumed, so no click follows it.
         */
        private boolean onItemLongClick(DuplicateFile item, View itemView) {
            if (listener != null) {
                listener.onFileLongClick(item);
            }

            return true;
        }

        public void bind(DuplicateFile item) {
            // Set again on each bind so a recycled row reports its current item rather than the
            // one it showed before.
            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));

            binding.getRoot().setOnLongClickListener(v -> onItemLongClick(item, v));

            binding.tvName.setText(item.getName());

            binding.tvPath.setText(item.getPath());

            binding.tvTime.setText(DateUtils.formatDate(item.getTime()));
        }
    }

    public interface SearchFileListener {
        void onPathClick(String path);

        void onFileLongClick(DuplicateFile item);
    }
}
