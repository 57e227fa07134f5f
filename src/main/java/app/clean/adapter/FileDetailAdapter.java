/*
 * Lists single files, one item_file_detail row per DuplicateFile, and forwards taps to a
 * FileDetailListener. The sourceType given to the constructor is passed back with every file
 * click. It also picks what the row shows: 1000 builds a highlighted hint from the name, and any
 * other value shows the plain name and the formatted size. submitList redraws everything. A
 * non-empty payload repaints only the checkbox and background from the file's isSelected flag,
 * which the adapter never changes.
 */
package app.clean.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;
import app.common.Colors;
import app.common.FileSizeFormatter;
import app.util.DateUtils;
import app.file.gadget.core.binding.ItemFileDetailBinding;
import app.core.DuplicateFile;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * adapter for item_file_detail
 */
public class FileDetailAdapter extends RecyclerView.Adapter<FileDetailAdapter.FileDetailViewHolder> {

    public List<DuplicateFile> files;
    public FileDetailListener listener;
    /**
     * Public and read on every click and bind, so a new value affects both later clicks and rows
     * bound after it.
     */
    public int sourceType;

    public FileDetailAdapter(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setListener(FileDetailListener listener) {
        this.listener = listener;
    }

    public void submitList(List<DuplicateFile> files) {
        this.files = files;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_detail, parent, false);

        return new FileDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileDetailViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull FileDetailViewHolder holder, int position, @NonNull List<Object> payloads) {
        // a non-empty payload only refreshes the selection state
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Name, path, icon and divider stay as they were; only the selection visuals change.
            holder.updateSelection(files.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public class FileDetailViewHolder extends RecyclerView.ViewHolder {
        public ItemFileDetailBinding binding;

        public FileDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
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

        private void onItemClick(DuplicateFile item, View itemView) {
            if (listener != null) {
                // The listener receives the adapter's sourceType along with the path.
                listener.onFileClick(sourceType, item.getPath());
            }
        }

        private void onSelectClick(View itemView) {
            if (listener != null) {
                // Only the row's position at tap time is reported, not the file.
                listener.onSelectClick(getAdapterPosition());
            }
        }

        public void bind(DuplicateFile item) {
            // Listeners are set again on each bind, because a recycled holder would otherwise keep
            // lambdas that capture the previous item.
            binding.getRoot().setOnLongClickListener(v -> onItemLongClick(item, v));

            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));

            binding.ibSelect.setOnClickListener(v -> onSelectClick(v));

            binding.tvTime.setText(DateUtils.formatDate(item.getTime()));

            binding.tvPath.setText(item.getPath());

            binding.viewBg.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(),
                    item.isSelected() ? R.color.colorPrimary : R.color.white));

            binding.ibSelect.setImageResource(item.isSelected() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);

            // source type 1000 shows the name inside a highlighted hint instead of the size
            if (sourceType == 1000) {
                // A fileType of 0 uses the file hint and any other value uses the folder hint. The
                // hint receives the name, escaped for the markup, and the primary color as a hex string.
                String message = binding.getRoot().getContext()
                        .getString(item.getFileType() == 0 ?
                                        R.string.file_clean_empty_file_hint : R.string.file_clean_empty_folder_hint,
                                TextUtils.htmlEncode(item.getName()),
                                Colors.toHexColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary)));

                binding.tvName.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else {
                binding.tvName.setText(item.getName());

                binding.tvSize.setText(FileSizeFormatter.formatSize(item.getSize()));
            }

            Glide.with(binding.getRoot().getContext())
                    .load(item.getPath())
                    .placeholder(R.drawable.file_empty)
                    .error(R.drawable.file_empty)
                    .centerInside()
                    .into(binding.icon);

            // The position is read during the bind; with 4 files, the row at position 3 hides its
            // divider and the rows at 0 to 2 show it.
            if (getAdapterPosition() == getItemCount() - 1) {
                binding.viewDivider.setVisibility(View.GONE);
            } else {
                binding.viewDivider.setVisibility(View.VISIBLE);
            }
        }

        public void updateSelection(DuplicateFile item) {
            // Uses the same checkbox and color choice as bind, so a payload refresh matches a full
            // bind.
            binding.ibSelect.setImageResource(item.isSelected() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);

            binding.viewBg.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(),
                    item.isSelected() ? R.color.colorPrimary : R.color.white));
        }
    }

    public interface FileDetailListener {
        void onFileClick(int sourceType, String filePath);

        void onFileLongClick(DuplicateFile item);

        void onSelectClick(int pos);
    }
}
