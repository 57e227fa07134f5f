/*
 * Shows video entries as rows with a thumbnail loaded from the file path, size and duration text,
 * and a checkbox that mirrors each entry's selected flag. Tapping a row opens the file through
 * FileOpenUtil. Toggling the checkbox writes the new state into the VideoInfo first, then reports
 * it through OnMediaCheckListener. The adapter keeps the caller's list reference, so the flags it
 * sets land in that list.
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
import app.junk.VideoInfo;
import app.melvimex.FileOpenUtil;

import com.batch.clean.jisu.R;

import java.io.File;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public LayoutInflater inflater;
    public Context mContext;
    public List<VideoInfo> data;


    /**
     * Optional; when null, checkbox changes still update the VideoInfo but nobody is notified.
     */
    public OnMediaCheckListener checkListener;

    public MediaAdapter(Context context, List<VideoInfo> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = inflater.inflate(R.layout.item_media_view, viewGroup, false);

        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        VideoInfo videoInfo = data.get(position);
        // Tags the checkbox with the position as a string, e.g. "3" for the fourth row; this class
        // never reads the tag back.
        holder.mCbMedia.setTag(String.valueOf(position));
        holder.bind(position, videoInfo);
    }

    public void setCheckListener(OnMediaCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public CheckBox mCbMedia;

        public ImageView mThumbImg;

        public TextView mTvDuration;
        public TextView mTvSize;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.mCbMedia = itemView.findViewById(R.id.chbMedia);
            this.mThumbImg = itemView.findViewById(R.id.thumbImg);
            this.mTvDuration = itemView.findViewById(R.id.tvDuration);
            this.mTvSize = itemView.findViewById(R.id.tvSize);
        }

        private void openMedia(VideoInfo videoInfo, View v) {
            FileOpenUtil.openFile(mContext, new File(videoInfo.getPath()));
        }

        private void onCheckChanged(VideoInfo videoInfo, CompoundButton buttonView, boolean isChecked) {
            // Returns early when the model already matches, as when bind restores a recycled row
            // with setChecked, so only real changes reach the listener.
            if (videoInfo.isSelected() == isChecked) return;
            videoInfo.setSelected(isChecked);

            if (checkListener != null) {
                checkListener.onCheckChanged(videoInfo, isChecked);
            }
        }

        public void bind(int index, VideoInfo videoInfo) {
            // A null entry returns before any view is touched, leaving whatever the recycled
            // holder showed last.
            if (videoInfo == null) return;

            itemView.setOnClickListener(v -> openMedia(videoInfo, v));
            mTvSize.setText(videoInfo.getSizeStr());
            mTvDuration.setText(videoInfo.getDurationStr());

            // The listener must be attached before setChecked; otherwise the previous row's
            // listener would fire and change the old VideoInfo. The new listener sees isChecked
            // equal to isSelected and returns at once.
            mCbMedia.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(videoInfo, buttonView, isChecked));
            mCbMedia.setChecked(videoInfo.isSelected());

            ImageLoaders.with(itemView.getContext()).load(Uri.fromFile(new File(videoInfo.getPath()))).centerCrop().into(mThumbImg);
        }
    }

    public interface OnMediaCheckListener {
        void onCheckChanged(VideoInfo videoInfo, boolean checked);
    }
}
