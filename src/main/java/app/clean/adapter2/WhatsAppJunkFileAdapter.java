/*
 * Binds single WhatsApp junk files into grid cells, each showing a thumbnail or fixed icon, the
 * formatted file size, a check icon and a mask over checked cells. The adapter-wide fileType
 * decides the picture: audio and voice types get fixed drawables, documents get an icon for their
 * path from WhatsAppFileUtil, and any other type is loaded as an image from the path. Tapping the
 * check icon flips the file's checked flag, redraws the cell, then passes the file to
 * checkListener. Tapping elsewhere hands it to itemListener. Both listeners are optional, and a
 * null list counts as empty.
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

import app.melvimex.FileSizeFormatter;
import app.melvimex.Listener;
import app.melvimex.ResultCallback;
import app.melvimex.WhatsAppFileUtil;
import app.imageloader.ImageLoaders;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.views.MaskView;

import java.util.List;

public class WhatsAppJunkFileAdapter extends RecyclerView.Adapter<WhatsAppJunkFileAdapter.JunkFileViewHolder> {

    public LayoutInflater inflater;
    public List<WhatsAppJunkFile> files;
    /**
     * Matched against "audios", "voices" and "documents" in updateThumbnail; any other value, null
     * included, loads the file as an image.
     */
    public String fileType;
    public Listener<WhatsAppJunkFile> itemListener;
    public ResultCallback<WhatsAppJunkFile> checkListener;

    public WhatsAppJunkFileAdapter(Context context, String fileType, List<WhatsAppJunkFile> files) {
        this.inflater = LayoutInflater.from(context);
        this.fileType = fileType;
        this.files = files;
    }

    @Override
    public void onBindViewHolder(@NonNull JunkFileViewHolder viewHolder, int position) {
        WhatsAppJunkFile junkFile = files.get(position);
        viewHolder.bind(junkFile);
    }

    @NonNull
    @Override
    public JunkFileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new JunkFileViewHolder(inflater.inflate(R.layout.whatsapp_clean_detail_file_grid_recycle_item, viewGroup, false));
    }

    public void setCheckListener(ResultCallback<WhatsAppJunkFile> checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemListener(Listener<WhatsAppJunkFile> itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public class JunkFileViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView sizeText;
        public final ImageView checkIcon;
        public final MaskView maskView;

        public JunkFileViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivFile);
            sizeText = itemView.findViewById(R.id.tvFileSize);
            checkIcon = itemView.findViewById(R.id.ivFileCheck);
            maskView = itemView.findViewById(R.id.maskViewFile);
        }

        public void bind(final WhatsAppJunkFile file) {
            updateThumbnail(file);
            updateCheckState(file);
            // The size is formatted from the raw byte count on every bind, so recycled cells never
            // keep a stale size.
            sizeText.setText(FileSizeFormatter.formatSizeString(file.getFileSize()));
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model before redrawing and notifying, so both see the new checked
                    // value.
                    file.setChecked(!file.isChecked());
                    updateCheckState(file);
                    if (checkListener != null) {
                        checkListener.accept(file);
                    }
                }
            });
            // Whole-cell taps go only to itemListener; a tap on the check icon is handled by its
            // own listener instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.deliver(file);
                    }
                }
            });
        }

        public final void updateCheckState(WhatsAppJunkFile file) {
            // Forces the icon visible each time, so a recycled cell always shows its checkbox.
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(file.isChecked() ?
                    R.drawable.ic_checkbox_checked_light_24dp :
                    R.drawable.ic_checkbox_unchecked_24dp);

            // The mask is laid out only for checked files and removed from layout otherwise.
            this.maskView.setVisibility(file.isChecked() ? View.VISIBLE : View.GONE);
        }

        public final void updateThumbnail(WhatsAppJunkFile file) {
            if (TextUtils.equals(fileType, "audios")) {
                // Fixed drawables use FIT_CENTER to show the whole icon; the loader branch relies
                // on centerCrop in the request.
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageResource(R.drawable.ic_whatsapp_clean_file_detail_audio);
            } else if (TextUtils.equals(fileType, "voices")) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageResource(R.drawable.ic_whatsapp_clean_file_detail_voice);
            } else if (TextUtils.equals(fileType, "documents")) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Documents get their icon from the path through WhatsAppFileUtil instead of a
                // loaded image.
                icon.setImageResource(WhatsAppFileUtil.getFileIconRes(file.getFilePath()));
            } else {
                ImageLoaders.with(itemView.getContext())
                        .load(file.getFilePath())
                        .placeholder(R.drawable.ic_place_holder)
                        .centerCrop()
                        .into(icon);
            }
        }
    }
}
