/*
 * Shows the empty state from fragment_empty. Only when the caller's tag is the literal
 * "VideoActivity" does it swap in the video icon and the empty-videos text; any other tag keeps
 * the layout's own icon and text. The tag travels through the arguments and is read in onCreate.
 */
package app.clean.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.clean.jisu.R;

/**
 * Empty View fragment
 *
 * @see BaseFragment
 */
public class VideoEmptyFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the tag and onCreate reads it back.
     */
    private static final String ARGS_TAG = "args_tag";
    public ImageView iconView;
    public TextView descriptionView;
    /**
     * Null when no arguments were set, and then it matches no case below.
     */
    public String tag;

    public static VideoEmptyFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        VideoEmptyFragment fragment = new VideoEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "VideoEmptyFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString(ARGS_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so iconView and descriptionView are already bound;
        // isAdded skips the update when the fragment is detached.
        if (isAdded() && TextUtils.equals(tag, "VideoActivity")) {
            // VideoActivity
            iconView.setImageResource(R.drawable.video_empty_icon);
            descriptionView.setText(R.string.empty_videos);

        }

    }

    public final void bindViews(View view) {
        // Both ids come from fragment_empty; a missing id leaves its field null.
        iconView = view.findViewById(R.id.iv_empty_icon);
        descriptionView = view.findViewById(R.id.tv_empty_description);
    }
}
