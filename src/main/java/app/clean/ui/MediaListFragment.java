/*
 * Shows a grid of photos (mode 1) or videos (any other mode; setVideoData sets 2), with a total
 * size, an item count, a select-all box and a delete button labelled with the selected size. The
 * caller sets the data and mode before the view is created, because onViewCreated runs bindViews,
 * which builds the adapter through refreshList and then attaches listeners. Item checkbox
 * callbacks from the adapter and the select-all box both update the shared selectedCount and
 * selectedSize. A delete click is forwarded to the host's OnDeleteListener.
 */
package app.clean.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.MediaAdapter;
import app.clean.adapter2.PictureAdapter;
import app.melvimex.FileSizeFormatter;
import app.junk.MediaItem;
import app.junk.VideoInfo;

import com.batch.clean.jisu.R;

import java.util.List;

public class MediaListFragment extends BaseFragment  {
    public CheckBox  selectAllBox;
    public RecyclerView recyclerView;
    public Button     deleteButton;
    public TextView   sizeText;
    public TextView   countText;
    public  TextView   sizeUnitText;
    /**
     * 1 selects the photo layout and adapter; any other value selects the video ones.
     */
    public int           mode;
    /**
     * Total bytes of all listed items. Select-all copies this into selectedSize rather than
     * summing the item sizes.
     */
    public long    totalSize = 0L;
    public List<MediaItem> photos;

   public MediaAdapter videoAdapter;
    public List<VideoInfo> videos;
    public PictureAdapter photoAdapter;
    /**
     * selectedCount and selectedSize are kept in step by updateSelection and setAllSelected, and
     * they drive the delete button and the select-all box.
     */
    public int selectedCount = 0;
    public long selectedSize = 0L; // in bytes

    public interface OnDeleteListener {
        void onDelete();
    }

    public OnDeleteListener deleteListener;



    /**
     * Called when any item checkbox changes
     */
    public final void onItemSelected(long itemSize, boolean isChecked) {
        updateSelection(itemSize, isChecked);

        deleteButton.setText(getString(R.string.delete_size, FileSizeFormatter.formatSizeString(selectedSize)));

        // The select-all box shows whether anything is selected, not whether everything is. Its
        // listener ignores these programmatic changes.
        if (selectedCount > 0) {
            deleteButton.setEnabled(true);
            selectAllBox.setChecked(true);
        } else {
            deleteButton.setEnabled(false);
            selectAllBox.setChecked(false);
        }
    }

    private void onPhotoItemChecked(MediaItem item, boolean isChecked) {
        onItemSelected(item.getSize(), isChecked);
    }

    private void onVideoItemChecked(VideoInfo item, boolean isChecked) {
        onItemSelected(item.getSize(), isChecked);

    }

    /**
     * Called when "Select All" toggled
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips changes that agree with the current selection, which is what the setChecked calls
        // in onItemSelected produce. Example: checking the first item makes selectedCount 1 and
        // calls setChecked(true), which returns here. Tapping the box while 3 items are selected
        // delivers false with a count above zero, so every item is cleared.
        if ((selectedCount > 0 && isChecked) || (selectedCount == 0 && !isChecked)) {
            return; // prevent infinite loop
        }

        deleteButton.setEnabled(isChecked);
        // setAllSelected changes only the item flags, so the adapter must be notified afterwards
        // to redraw the checkboxes.
        setAllSelected(isChecked);
        if(mode==1){
            photoAdapter.notifyDataSetChanged();
        }else{
            videoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public String getPageName() {
        // BaseFragment reports this name to analytics on resume and pause.
        return mode == 2 ? "VideoListFragment" : "PhotoListFragment";
    }

    /**
     * There is no bounds check. The counters stay correct only if each uncheck follows a matching
     * check of the same item size.
     */
    public void updateSelection(long itemSize, boolean isChecked) {
        if (isChecked) {
            selectedCount++;
            selectedSize += itemSize;
        } else {
            selectedCount--;
            selectedSize -= itemSize;
        }
    }




    public final void refreshList() {
        if (mode == 1) {
            // Photos use four columns and videos two. A new adapter is made on each call, so its
            // check listener is wired again here, and a null list shows a count of zero.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            photoAdapter = new PictureAdapter(activity, photos);
            photoAdapter.setCheckListener((item, isChecked) -> onPhotoItemChecked(item, isChecked));
            recyclerView.setAdapter(photoAdapter);
            if (photos == null) {
                countText.setText(activity.getString(R.string.total_photo, 0));
            } else {
                countText.setText(activity.getString(R.string.total_photo, photos.size()));
            }

        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            videoAdapter = new MediaAdapter(activity, videos);
            videoAdapter.setCheckListener((item, isChecked) -> onVideoItemChecked(item, isChecked));
            recyclerView.setAdapter(videoAdapter);
            if (videos == null) {
                countText.setText(activity.getString(R.string.total_video, 0));
            } else {
                countText.setText(activity.getString(R.string.total_video, videos.size()));

            }
        }
        // The first part of the pair goes to the value text and the second to the unit text.
        Pair<String, String> sizeInfo = FileSizeFormatter.formatSizeWithUnit(totalSize);

        sizeText.setText(sizeInfo.first);
        sizeUnitText.setText(sizeInfo.second);
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.mediaRecycler);
        deleteButton = view.findViewById(R.id.btnDelete);
        // Labels the button with the current selection before any item is checked.
        deleteButton.setText(getString(R.string.delete_size, FileSizeFormatter.formatSizeString(selectedSize)));

        sizeText = view.findViewById(R.id.tvSizeVaule);
        countText= view.findViewById(R.id.tvCount);
        sizeUnitText = view.findViewById(R.id.tvSizUnit);

        selectAllBox = view.findViewById(R.id.chkAll);
        refreshList();
        // Listeners are attached after refreshList, so the select-all handler can rely on the
        // adapter already existing.
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDeleteListener) {
            // BaseFragment.onAttach has already cast the same context to BaseAdActivity, so the
            // host must be both.
            deleteListener = (OnDeleteListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a delete click after detaching does nothing in notifyDelete.
        deleteListener = null;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);


    }

    public void setAllSelected(boolean isAllSelected) {

        if (mode == 1) {
            for (MediaItem item : photos) {
                item.setSelected(isAllSelected);
            }
            // Example: selecting all of 20 photos gives selectedCount 20 and selectedSize equal to
            // totalSize. Clearing resets both to zero.
            if (isAllSelected) {
                selectedCount = photos.size();
                selectedSize = totalSize;
            } else {
                selectedCount = 0;
                selectedSize = 0L;
            }
        } else {
            for (VideoInfo info : videos) {
                info.setSelected(isAllSelected);
            }

            if (isAllSelected) {
                selectedCount = videos.size();
                selectedSize = totalSize;
            } else {
                selectedCount = 0;
                selectedSize = 0L;
            }
        }
        // The button's enabled state is set by the caller, not here.
        deleteButton.setText(getString(R.string.delete_size, FileSizeFormatter.formatSizeString(selectedSize)));

    }

    public void setVideoData(List<VideoInfo> data, long videoSize) {
        // Only switches to video mode and stores the data. The list is built when the view is
        // created, or by a later refreshList call.
        mode = 2;
        videos = data;
        totalSize = videoSize;
    }

    public void notifyDelete() {
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    public final void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDelete();
            }
        });
        selectAllBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));
    }
}
