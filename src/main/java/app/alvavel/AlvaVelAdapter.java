/*
 * Shows groups of similar photos in a RecyclerView, one row per SimilarPics with its time label
 * above a grid of photo tiles. The holder's bindPics clears the grid, gets one tile view per photo
 * from buildChildViews, fills each through bindChild and adds it back. viewCache is kept across
 * binds, so a group bound again reuses its tile views instead of inflating new ones. A tile's
 * checkbox flips the photo's keep flag and reports it to selectListener, and tapping the card
 * opens the photo file.
 */
package app.alvavel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DimenUtil;
import app.melvimex.FileOpenUtil;
import app.similar.image.PhotoItem;

import com.bumptech.glide.Glide;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.clearlib.picture.SimilarPics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlvaVelAdapter extends RecyclerView.Adapter<AlvaVelAdapter.AlvaVelViewHolder> {

    public interface OnPhotoSelectListener {
        void onItemSelected(PhotoItem item);
    }

    public List<SimilarPics> photos;

    /**
     * The outer key is a group, and the inner map gives the tile built for each photo of that
     * group. Lookups rely on the equals and hashCode of SimilarPics and PhotoItem. This adapter
     * only adds entries and never removes them.
     */
    public HashMap<SimilarPics, HashMap<PhotoItem, View>> viewCache;

    public LayoutInflater inflater;

    public OnPhotoSelectListener selectListener;

    public AlvaVelAdapter(Context context, List<SimilarPics> items) {
        viewCache = new HashMap<>();
        this.photos = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull AlvaVelViewHolder holder, int position) {
        holder.bindPics(photos.get(position));
    }

    @NonNull
    @Override
    public AlvaVelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.similar_photo_recycle_item, parent, false);
        AlvaVelViewHolder holder = new AlvaVelViewHolder(view);
        return holder;
    }

    public void setSelectListener(OnPhotoSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until data is set.
        return photos == null ? 0 : photos.size();
    }

    public class AlvaVelViewHolder extends RecyclerView.ViewHolder {

        public GridLayout gridLayout;
        public TextView timeText;

        public AlvaVelViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            gridLayout = itemView.findViewById(R.id.gridlayout);
        }

        public void bindPics(SimilarPics pics) {
            timeText.setText(pics.getTimeName());
            List<PhotoItem> photos = pics.getSamePics();
            // Holders are recycled across groups, so the grid is emptied before this group's tiles
            // are added.
            gridLayout.removeAllViews();
            // buildChildViews returns one view per photo in the same order, so index i pairs each
            // photo with its tile.
            List<View> childViews = buildChildViews(pics);
            for (int i = 0; i < photos.size(); i++) {
                PhotoItem item = photos.get(i);
                View childView = childViews.get(i);
                bindChild(item, childView);
                // If addView fails, the error is logged and that tile is left out while the
                // remaining tiles still bind.
                try {
                    gridLayout.addView(childView);
                } catch (Exception e) {
                    Log.e("AlvaVelAdapter", "bind child item: " + e);
                }
            }
        }

        public final List<View> buildChildViews(SimilarPics pics) {
            List<View> result = new ArrayList<>();

            // 把相同的组存到一个map中，数据没有发生变化时就不再创建相关的view
            List<PhotoItem> photos = pics.getSamePics();
            if (viewCache.containsKey(pics)) {
                HashMap<PhotoItem, View> hashMap = viewCache.get(pics);
                for (PhotoItem item : photos) {
                    View view = null;
                    // A photo missing from a cached group gets a freshly inflated tile, and that
                    // tile is not written back into the inner map.
                    if (hashMap.containsKey(item)) {
                        view = hashMap.get(item);
                    } else {
                        view = inflater.inflate(R.layout.similar_photo_flow_pic, gridLayout, false);
                    }
                    // A View can have only one parent, and addView throws IllegalStateException
                    // for a tile still attached to another row's grid.
                    if (view != null && view.getParent() != null
                            && view.getParent() instanceof ViewGroup) { // 从原来的父布局中移除
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    result.add(view);
                }
            } else {
                // On the first bind of a group, one tile is inflated per photo and remembered, so
                // a later bind of the same group reuses these views.
                HashMap<PhotoItem, View> hashMap = new HashMap<>();
                for (PhotoItem item : photos) {
                    View view = inflater.inflate(R.layout.similar_photo_flow_pic, gridLayout, false);
                    result.add(view);
                    hashMap.put(item, view);
                }
                viewCache.put(pics, hashMap);
            }
            return result;
        }

        public final void applyCheckIcon(PhotoItem item, ImageView cb) {
            // The checkbox image follows the keep flag, not isSelected.
            cb.setImageResource(item.isKeep()
                    ? R.drawable.similar_photo_checkbox_checked
                    : R.drawable.similar_photo_checkbox_unchecked);
        }

        public final void bindChild(PhotoItem item, View view) {
            ImageView ivIcon = view.findViewById(R.id.ivIcon);
            ImageView cb = view.findViewById(R.id.cb);
            CardView cvFlowRoot = view.findViewById(R.id.cvFlowRoot);
            TextView tvName = view.findViewById(R.id.tvName);
            tvName.setText(new File(item.getPath()).getName());

            applyCheckIcon(item, cb);
            // Listeners are set on every bind, so on a reused tile they replace the old ones and
            // clicks act on the current item. A click flips keep, redraws the box and then
            // notifies selectListener if one is set.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setKeep(!item.isKeep());
                    applyCheckIcon(item, cb);
                    if (selectListener != null) {
                        selectListener.onItemSelected(item);
                    }
                }
            });

            cvFlowRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileOpenUtil.openFile(view.getContext(), new File(item.getPath()));
                }
            });

            ImageView ivBest = view.findViewById(R.id.ivBest);

            // For example, if getScreenWidth returns 1080 and dpToPx(28) returns 84, the width is
            // (1080 - 84) / 3 = 332, which fits three tiles across.
            int width = (int) ((DimenUtil.getScreenWidth() - DimenUtil.dpToPx(28)) / 3f);
            // The cast requires ivIcon's parent in the tile layout to be a ConstraintLayout,
            // otherwise ClassCastException is thrown.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
            lp.width = width;
            ivIcon.setLayoutParams(lp);

            // The best marker uses isSelected, which is separate from the keep checkbox, and
            // INVISIBLE keeps its space in the layout.
            ivBest.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

            // The image at the photo's path is shown center-cropped into the resized icon, with
            // the placeholder displayed until it loads.
            Glide.with(itemView.getContext())
                    .load(item.getPath())
                    .placeholder(R.drawable.video_photo_default)
                    .centerCrop()
                    .into(ivIcon);
        }
    }
}
