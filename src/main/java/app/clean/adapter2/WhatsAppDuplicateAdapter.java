/*
 * Binds groups of duplicate WhatsApp files into grid cells, each showing one thumbnail or icon,
 * the group's size and how many entries the group holds. The icon depends on the adapter-wide
 * fileType: audio, voice and document types get fixed drawables, and any other type is loaded as
 * an image from the file path. Tapping the check icon flips the group's checked flag, redraws the
 * checkbox and mask, then passes the group to checkListener. Tapping elsewhere in the cell hands
 * the group to itemListener. Both listeners are optional, and a null list counts as empty.
 */
package app.clean.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.melvimex.FileOpenUtil;
import app.melvimex.FileSizeFormatter;
import app.melvimex.Listener;
import app.melvimex.ResultCallback;
import app.imageloader.ImageLoaders;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;
import com.batch.clean.jisu.views.MaskView;

import java.util.List;
import java.util.Locale;

public class WhatsAppDuplicateAdapter extends RecyclerView.Adapter<WhatsAppDuplicateAdapter.DuplicateViewHolder> {
    public LayoutInflater inflater;
    public List<WhatsAppDuplicateJunkFile> files;
    /**
     * Compared against "audios", "voices" and "documents" in updateThumbnail; any other value,
     * null included, selects image loading from the path.
     */
    public String fileType;
    public Listener<WhatsAppDuplicateJunkFile> itemListener;
    public ResultCallback<WhatsAppDuplicateJunkFile> checkListener;

    public WhatsAppDuplicateAdapter(Context context, String fileType, List<WhatsAppDuplicateJunkFile> files) {
        this.inflater = LayoutInflater.from(context);
        this.fileType = fileType;
        this.files = files;
    }

    @Override
    public void onBindViewHolder(@NonNull DuplicateViewHolder viewHolder, int position) {
        WhatsAppDuplicateJunkFile junkFile = files.get(position);
        viewHolder.bind(junkFile);
    }

    @NonNull
    @Override
    public DuplicateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DuplicateViewHolder(inflater.inflate(R.layout.whatsapp_clean_detail_duplicate_file_grid_recycle_item, viewGroup, false));
    }

    public void setCheckListener(ResultCallback<WhatsAppDuplicateJunkFile> checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemListener(Listener<WhatsAppDuplicateJunkFile> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public class DuplicateViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView sizeText;
        public final ImageView checkIcon;
        public final MaskView maskView;
        public final TextView countText;

        public DuplicateViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivFile);
            sizeText = itemView.findViewById(R.id.tvFileSize);
            checkIcon = itemView.findViewById(R.id.ivFileCheck);
            maskView = itemView.findViewById(R.id.maskViewFile);
            countText = itemView.findViewById(R.id.tvDuplicateNum);
        }

        public void bind(final WhatsAppDuplicateJunkFile file) {
            updateThumbnail(file);
            updateCheckState(file);
            // The count is the length of the group's junk file list, so a group with three entries
            // shows "3".
            countText.setText(String.valueOf(file.getJunkFileList().size()));
            sizeText.setText(FileSizeFormatter.formatSizeString(file.getFileSize()));
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is flipped first, so updateCheckState and the listener both see
                    // the new value.
                    file.setChecked(!file.isChecked());
                    updateCheckState(file);
                    if (checkListener != null) {
                        checkListener.accept(file);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Only the row tap goes here; taps on the check icon are handled by that
                        // view's own listener set just above.
                        itemListener.deliver(file);
                    }
                }
            });
        }

        public final Integer getIconForExtension(String fileName) {
            int defaultFileIcon = R.drawable.ic_whatsapp_document_unkown;
            // A null name falls back to the unknown-document drawable.
            if (fileName == null) return defaultFileIcon;
            String fileExtension;
            int dotIndex;
            // Only the text after the last dot counts, lower-cased with Locale.US so the lookup
            // doesn't vary with the device language. For example, "clip.tar.GZ" yields "gz". A
            // name with no dot looks up the literal key "unknown".
            if ((dotIndex = fileName.lastIndexOf(".")) != -1) {
                fileExtension = fileName.substring(dotIndex + 1).toLowerCase(Locale.US);
            } else {
                fileExtension = "unknown";
            }
            // An extension missing from FILE_ICONS falls through to the default drawable.
            if (FileOpenUtil.FILE_ICONS.containsKey(fileExtension)) {
                return FileOpenUtil.FILE_ICONS.get(fileExtension);
            }
            return defaultFileIcon;
        }

        public final void updateCheckState(WhatsAppDuplicateJunkFile file) {
            // Forces the icon visible on every call, so a recycled cell always shows its checkbox.
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(file.isChecked() ?
                    R.drawable.ic_checkbox_checked_light_24dp :
                    R.drawable.ic_checkbox_unchecked_24dp);
            // The mask covers the cell only while the group is checked and is removed from layout
            // otherwise.
            this.maskView.setVisibility(file.isChecked() ? View.VISIBLE : View.GONE);
        }

        public final void updateThumbnail(WhatsAppDuplicateJunkFile file) {
            if (TextUtils.equals(fileType, "audios")) {
                // Fixed drawables are fitted whole with FIT_CENTER; the loader branch relies on
                // centerCrop in the request instead.
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageResource(R.drawable.ic_whatsapp_clean_file_detail_audio);
            } else if (TextUtils.equals(fileType, "voices")) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageResource(R.drawable.ic_whatsapp_clean_file_detail_voice);
            } else if (TextUtils.equals(fileType, "documents")) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Documents get an icon chosen from the path's extension rather than a loaded
                // image.
                icon.setImageResource(getIconForExtension(file.getFilePath()));
            } else {
                // Non-audio, non-voice, non-document types load the file itself, with the
                // placeholder shown until the image arrives.
                ImageLoaders.with(itemView.getContext())
                        .load(file.getFilePath())
                        .placeholder(R.drawable.ic_place_holder)
                        .centerCrop()
                        .into(icon);
            }
        }
    }
}
