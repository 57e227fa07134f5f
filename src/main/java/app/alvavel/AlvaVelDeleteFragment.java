/*
 * Runs the deletion of selected photos and shows its progress. Once the activity exists, it gets
 * the activity-scoped AlvaVelLoadViewModel, observes the deleteFinished and deleteProgress
 * LiveData, and then calls deleteSelected. Progress pairs update the message text. Any non-null
 * finish value calls onDeleteFinished on the host activity, which must implement
 * AlvaVelDeleteCallback.
 */
package app.alvavel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.clean.databinding.AlvaVelDeleteBase;
import app.clean.ui.BaseFragment;

import com.batch.clean.jisu.R;

public class AlvaVelDeleteFragment extends BaseFragment {
    public static final String TAG = AlvaVelDeleteFragment.class.getSimpleName();

    public AlvaVelDeleteCallback listener;
    
    public AlvaVelDeleteBase binding;
    
    public AlvaVelLoadViewModel viewModel;
    
    /**
     * Null updates are ignored, and so are updates when the fragment is detached. The pair's
     * second value is passed before its first as the arguments of the deleting format string.
     */
    private void showDeletingProgress(Pair<Integer, Integer> deletingProgress) {
        if (deletingProgress == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        
        binding.tvMessage.setText(activity.getString(R.string.deleting, deletingProgress.second, deletingProgress.first));
    }
    
    public static AlvaVelDeleteFragment newInstance() {
        Bundle args = new Bundle();
        AlvaVelDeleteFragment fragment = new AlvaVelDeleteFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early when the fragment is not attached, so no ViewModel is fetched and no
        // deletion starts.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        
        // Scoped to the activity, so this fragment shares one instance with anything else that
        // requests AlvaVelLoadViewModel from the same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(AlvaVelLoadViewModel.class);
        
        observeDeleteStatus();
        
        observeProgress();
        
        // Both observers are registered before the deletion is started.
        viewModel.deleteSelected();
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AlvaVelDeleteCallback.
        listener = (AlvaVelDeleteCallback) context;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AlvaVelDeleteBase.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public String getPageName() {
        return "AlvaVelDeleteFragment";
    }
    
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whenever the animated fraction passes 0.1, progress is reset to 0, so only the first
        // tenth of the animation keeps replaying.
        binding.deletingAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                if (progress > 0.1f) {
                    binding.deletingAnimation.setProgress(0f);
                }
            }
        });
    }
    
    public final void observeDeleteStatus() {
        viewModel.deleteFinished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean deletingFinished) {
                // Any non-null value, true or false, counts as finished and is passed on to the
                // host.
                if (deletingFinished == null) {
                    return;
                }
    
                if (listener != null) {
                    listener.onDeleteFinished();
                }
            }
        });
    }
    
    public final void observeProgress() {
        viewModel.deleteProgress.observe(this, this::showDeletingProgress);
    }
}
