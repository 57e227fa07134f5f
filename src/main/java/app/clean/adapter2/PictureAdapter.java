/*
 * Shows MediaItem pictures as rows with a thumbnail, a text and a check box. A tap on a row opens
 * the file, and check changes are written back to the item and reported to an optional listener.
 * Each item's name is used as a file path, both for loading the thumbnail and for opening the
 * file. bind installs the check listener before setting the check state, and onCheckChanged
 * ignores changes that already match the item, so binding alone never reports a change.
 */
package app.clean.adapter2;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaders;
import app.junk.MediaItem;
import app.melvimex.FileOpenUtil;

import com.batch.clean.jisu.R;

import java.io.File;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {

    public Context context;
    public List<MediaItem> pictures;
    public LayoutInflater inflater;
    public OnPictureCheckListener checkListener;

    public PictureAdapter(Context context, List<MediaItem> pictures) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
    }


    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_view_picture, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        holder.bind(pictures.get(position));
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public void setCheckListener(OnPictureCheckListener checkListener){
        this.checkListener = checkListener;
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CheckBox checkBox;
        public TextView sizeText;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.chbPicture);
            this.thumbnail = itemView.findViewById(R.id.thumbImg);
            this.sizeText = itemView.findViewById(R.id.tv_size);
        }

        public void bind(MediaItem item) {
            // A null item leaves the recycled row exactly as it was.
            if (item == null) return;
            itemView.setOnClickListener((View view) -> {
                openPicture(item, view);
            });
            // This is installed before setChecked below, so the old listener, tied to the item
            // this recycled row showed before, cannot fire for the new state and change that item.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(item, buttonView, isChecked));
            sizeText.setText(item.getModifiedDate());
            checkBox.setChecked(item.isSelected());
            // The item's name is turned into a file URI and loaded center-cropped into the
            // thumbnail.
            ImageLoaders.with(itemView.getContext()).load(Uri.fromFile(new File(item.getName()))).centerCrop().into(thumbnail);
        }

        private void openPicture(MediaItem item, View view) {
            FileOpenUtil.openFile(context, new File(item.getName()));
        }

        private void onCheckChanged(MediaItem item, CompoundButton buttonView, boolean isChecked) {
            // Returns early when the box already matches the item, which is always the case when
            // bind calls setChecked, so only user changes reach the listener. For example, if the
            // item is selected and bind sets the box to true, nothing is reported; if the user
            // then unchecks it, the item becomes unselected and the listener gets false.
            if (item.isSelected() == isChecked) return;
            item.setSelected(isChecked);
            if (checkListener != null) {
                checkListener.onPictureChecked(item, isChecked);
            }
        }

    }

    public interface OnPictureCheckListener {
        void onPictureChecked(MediaItem item, boolean checked);
    }
}
