/*
 * Shows groups of duplicate files in a RecyclerView, one row per DuplicateGroup, where each row
 * holds a vertical stack of child views inflated from item_file_detail, one for each file in the
 * group. submitList replaces the whole list and redraws every row. A bind with a non-empty payload
 * only repaints the checkbox and background of the children already in the row, without rebuilding
 * them. Taps on a child's checkbox or body, and long presses, go to a DuplicateFileListener as a
 * group and file index, a path or the file itself, and nothing is sent while no listener is set.
 * The adapter only reads each file's isSelected flag and never changes it.
 */
package app.clean.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;
import app.common.FileSizeFormatter;
import app.util.DateUtils;
import app.file.gadget.core.binding.ItemDuplicateFileBinding;
import app.core.DuplicateFile;
import app.duplicate.DuplicateGroup;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 相似文件列表适配器
 */
public class DuplicateFileAdapter extends RecyclerView.Adapter<DuplicateFileAdapter.DuplicateGroupViewHolder> {

    /**
     * Held as given rather than copied, so later changes to this list appear only after a notify
     * call; null counts as an empty list.
     */
    public List<DuplicateGroup> groups;
    /**
     * May be null; every handler below checks it before forwarding.
     */
    public DuplicateFileListener listener;

    public void setListener(DuplicateFileListener listener) {
        this.listener = listener;
    }

    public void submitList(List<DuplicateGroup> groups) {
        this.groups = groups;

        // Redraws all rows, since no diff is computed between the old and the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DuplicateGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duplicate_file, parent, false);

        return new DuplicateGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DuplicateGroupViewHolder holder, int position) {
        // A full bind rebuilds all of the row's child views from the group's files.
        holder.bindFiles(groups.get(position).getFiles());
    }

    @Override
    public void onBindViewHolder(@NonNull DuplicateGroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        // a non-empty payload only refreshes the selection state
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Relies on an earlier full bind of this row, so its children line up by index with
            // the group's files.
            holder.updateSelection(groups.get(position).getFiles());
        }
    }

    @Override
    public int getItemCount() {
        // Stays 0 until submitList receives a non-null list, so no bind runs against a null list.
        return groups == null ? 0 : groups.size();
    }

    public class DuplicateGroupViewHolder extends RecyclerView.ViewHolder {
        public ItemDuplicateFileBinding binding;

        public DuplicateGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            // Attaches the generated binding to the inflated item_duplicate_file view.
            binding = DataBindingUtil.bind(itemView);
        }

        private void onSelectClick(int fileIndex, View view) {
            if (listener != null) {
                // getAdapterPosition gives the row's position at tap time and is reported as the
                // group index; fileIndex is the child's place within that group.
                listener.onFileSelect(getAdapterPosition(), fileIndex);
            }
        }

        private void onGroupClick(DuplicateFile item, View itemView) {
            if (listener != null) {
                listener.onPathClick(item.getPath());
            }
        }

        private boolean onGroupLongClick(DuplicateFile item, View itemView) {
            if (listener != null) {
                listener.onGroupLongClick(item);
            }

            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling can still follow when the touch is released.
            return false;
        }

        /**
         * Example: files of 1,000 and 2,500 bytes give a count text of 2 and a total of 3,500
         * bytes, which FileSizeFormatter turns into the size label.
         */
        public void bindFiles(List<DuplicateFile> duplicateFiles) {
            binding.tvCount.setText(itemView.getContext().getString(R.string.duplicate_file_group_count, duplicateFiles.size()));

            // Without this, a recycled holder would keep the previous group's children above the
            // new ones.
            binding.layoutFiles.removeAllViews();

            long totalSize = 0;

            for (int i = 0; i < duplicateFiles.size(); i++) {
                DuplicateFile dupFile = duplicateFiles.get(i);
                totalSize += dupFile.getSize();

                // The container is passed only for layout params; the child is attached by the
                // addView below.
                View child = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_file_detail, binding.layoutFiles, false);

                // The group size lets bindFileItem hide the divider under the last file.
                bindFileItem(child, dupFile, i, duplicateFiles.size());

                binding.layoutFiles.addView(child);
            }

            binding.tvTotalSize.setText(FileSizeFormatter.formatSize(totalSize));
        }

        public void updateSelection(List<DuplicateFile> duplicateFiles) {
            // A row with no children has nothing to repaint.
            if (binding.layoutFiles.getChildCount() <= 0) {
                return;
            }

            // Walks the existing children instead of inflating new ones, so a selection change
            // does not rebuild the row.
            for (int i = 0; i < binding.layoutFiles.getChildCount(); i++) {
                View child = binding.layoutFiles.getChildAt(i);
                ImageButton ibSelect = child.findViewById(R.id.ibSelect);
                View viewBg = child.findViewById(R.id.viewBg);
                DuplicateFile dupFile = duplicateFiles.get(i);

                ibSelect.setImageResource(dupFile.isSelected() ?
                        R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);

                viewBg.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(),
                        dupFile.isSelected() ? R.color.colorPrimary : R.color.white));
            }
        }

        /**
         * position is the file's index within the group; the checkbox lambda captures it, so a tap
         * reports that index.
         */
        public final void bindFileItem(View itemView, DuplicateFile dupFile, int position, int itemCount) {
            ConstraintLayout rootLayout = itemView.findViewById(R.id.rootLayout);
            ImageView icon = itemView.findViewById(R.id.icon);
            TextView tvName = itemView.findViewById(R.id.tvName);
            TextView tvTime = itemView.findViewById(R.id.tvTime);
            TextView tvPath = itemView.findViewById(R.id.tvPath);
            TextView tvSize = itemView.findViewById(R.id.tvSize);
            ImageButton ibSelect = itemView.findViewById(R.id.ibSelect);
            View viewDivider = itemView.findViewById(R.id.viewDivider);
            View viewBg = itemView.findViewById(R.id.viewBg);

            TextView tvKeepHint = itemView.findViewById(R.id.tvKeepHint);

            ibSelect.setImageResource(dupFile.isSelected() ?
                    R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);

            viewBg.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(),
                    dupFile.isSelected() ? R.color.colorPrimary : R.color.white));

            // Example: with 3 files, index 2 hides the divider while indices 0 and 1 show it.
            if (position == itemCount - 1) {
                viewDivider.setVisibility(View.GONE);
            } else {
                viewDivider.setVisibility(View.VISIBLE);
            }

            ibSelect.setOnClickListener(v -> onSelectClick(position, v));

            rootLayout.setOnClickListener(v -> onGroupClick(dupFile, v));

            rootLayout.setOnLongClickListener(v -> onGroupLongClick(dupFile, v));

            // files suggested to keep show a hint
            Map<String, Object> extra = dupFile.getExtras();
            // Only whether suggest_keep maps to a non-null value counts; the value itself is not
            // read.
            if (extra != null && extra.get("suggest_keep") != null) {
                tvKeepHint.setVisibility(View.VISIBLE);
            } else {
                tvKeepHint.setVisibility(View.GONE);
            }

            // Glide loads the file path as an image and shows file_empty while loading and
            // whenever the file cannot be decoded.
            Glide.with(binding.getRoot().getContext())
                    .load(dupFile.getPath())
                    .placeholder(R.drawable.file_empty)
                    .error(R.drawable.file_empty)
                    .centerInside()
                    .into(icon);

            tvName.setText(dupFile.getName());
            tvSize.setText(FileSizeFormatter.formatSize(dupFile.getSize()));
            tvTime.setText(DateUtils.formatDate(dupFile.getTime()));
            tvPath.setText(dupFile.getPath());
        }
    }

    /**
     * Implemented by the screen that owns the list; each method is called from a click handler on
     * the UI thread.
     */
    public interface DuplicateFileListener {
        void onPathClick(String path);

        void onFileSelect(int groupIndex, int fileIndex);

        void onGroupLongClick(DuplicateFile item);
    }
}
