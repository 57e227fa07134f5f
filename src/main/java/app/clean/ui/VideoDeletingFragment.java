/*
 * Shows a deleting screen: a Lottie animation that starts when the view is created, and a text
 * line the caller refreshes through updateProgress. The animation is cancelled when the view is
 * destroyed.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

/**
 * @see BaseFragment
 */
public class VideoDeletingFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the caller's tag.
     */
    private static final String ARGS_TAG = "args_delete_tag";

    public LottieAnimationView animationView;
    public TextView messageText;

    public static VideoDeletingFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(ARGS_TAG, tag);
        VideoDeletingFragment fragment = new VideoDeletingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "VideoDeletingFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARGS_TAG);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_deleting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationView = view.findViewById(R.id.lavScan);
        messageText = view.findViewById(R.id.tv);
        // Playback starts as soon as the views are bound, and onDestroyView stops it.
        animationView.playAnimation();
    }

    public void updateProgress(int progress, int total) {
        // Returns without effect when detached, since the string lookup needs the activity.
        if (getActivity() == null) {
            return;
        }
        // Both counts fill the deleting format string as its first and second arguments; e.g.
        // progress 3 and total 10 put 3 and 10 into its placeholders.
        messageText.setText(getActivity().getString(R.string.deleting, progress, total));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is null when the view was never created; cancelling stops the animation
        // together with the destroyed view.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }
}
