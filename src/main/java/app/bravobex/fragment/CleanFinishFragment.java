/*
 * Shows cleaning progress. Once the view is created it binds the shared view model, starts its
 * size observation and the clean, and then watches for clean completion. When completion arrives
 * the title changes to the finish text. 800 ms later the host's CleanFinishListener is told to
 * finish, but only if the value was true.
 */
package app.bravobex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.chat.clean.BravoBexViewModel;
import app.clean.databinding.BravoBexWorkBinding;

import com.batch.clean.jisu.R;

public class CleanFinishFragment extends BaseViewModelFragment<BravoBexViewModel> {

    public BravoBexWorkBinding binding;
    public CleanFinishListener listener;

    public static CleanFinishFragment newInstance() {
        return new CleanFinishFragment();
    }

    private void notifyFinish(Boolean completed) {
        // Expects a non-null value, since it is unboxed. A false value or a missing listener does
        // nothing.
        if (completed && listener != null) {
            listener.onFinish();
        }
    }

    private void showFinish(Boolean completed) {
        binding.workTitleText.setText(R.string.chat_clean_work_clean_finish);
        binding.workDescText.setVisibility(View.GONE);

        // The value is captured now and checked in notifyFinish, which runs on the main thread 800
        // ms later.
        binding.workTitleText.postDelayed(() -> notifyFinish(completed), 800L);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CleanFinishListener) {
            listener = (CleanFinishListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BravoBexWorkBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();

        viewModel.observeSize(this);

        // startClean runs before the completion observer is attached. LiveData still delivers its
        // latest value once the observer is active, so an early completion is not lost.
        viewModel.startClean();
        viewModel.getCleanCompleteData().observe(this, this::showFinish);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is gone. The delayed notifyFinish does not touch binding.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    public final void setupViews() {
        binding.setViewModel(viewModel);
    }

    @Override
    public BravoBexViewModel createViewModel() {
        return ViewModelProviders.of(activity).get(BravoBexViewModel.class);
    }

    public interface CleanFinishListener {
        void onFinish();
    }
}
