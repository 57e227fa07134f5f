/*
 * A screen that lists cleanable file kinds, with a looping progress bar, a clean button and a
 * banner slot. onViewCreated builds the adapter, starts the animation and observes the shared view
 * model: the list, per-row size changes, scan completion, events and the cleanable flag. The flags
 * field combines two conditions. Value 1 is set when the cleanable flag arrives with a scanned
 * size of at most 1024 * 1024, and value 2 is set by "event_ad_loaded". Once both are set,
 * showAdIfReady hides the cache views and puts the host's banner into the root layout. Taps on a
 * kind are passed to the host through BravoBexListener.
 */
package app.bravobex.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.chat.clean.BravoBexViewModel;
import app.bravobex.adapter.BravoBexAdapter;
import app.util.Logger;
import app.clean.databinding.BravoBexListBinding;

import com.batch.clean.jisu.R;

import java.util.List;

public class BravoBexListFragment extends BaseViewModelFragment<BravoBexViewModel> {

    public BravoBexListBinding binding;
    public BravoBexListener listener;

    public BravoBexAdapter adapter;
    public ValueAnimator animator;
    /**
     * Value 1 means a small scan result and value 2 means the ad has loaded. It is reset to 0
     * after the ad step, on a clean click and on the clean event.
     */
    public int flags = 0;

    public static BravoBexListFragment newInstance() {
        BravoBexListFragment fragment = new BravoBexListFragment();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BravoBexListener) {
            listener = (BravoBexListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("BravoBexListFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BravoBexListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void showCleanDialog(View view) {
        String pathsText = viewModel.getPathsText();
        // The second setMessage replaces the first, so an empty paths text shows the "no cache"
        // string.
        new AlertDialog.Builder(activity, R.style.AlertDialog_AppCompat_WeBravoBexList_Dialog)
                .setTitle(R.string.chat_clean_cache_file)
                .setMessage(pathsText)
                .setMessage(TextUtils.isEmpty(pathsText) ? getString(R.string.chat_clean_dialog_no_cache) : pathsText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void onCacheSizeChanged(Boolean hasCleanable) {
        // Expects a non-null value, because the Boolean is unboxed here.
        if (hasCleanable) {
            Logger.debug("cacheSize = " + viewModel.getTotalSize());
            // The button shakes only while the ad has not loaded (value 2 clear) and the total
            // size is above zero.
            if ((flags & 2) == 0 && viewModel.getTotalSize() > 0) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.wechat_button_shake);
                binding.cleanButton.startAnimation(shakeAnimation);
            }

            // The limit is 1,048,576. For example, a scanned size of 500,000 sets value 1 and may
            // show the ad, while 2,000,000 skips this step.
            if (viewModel.getScannedSize() <= 1024 * 1024) {
                flags |= 1;
                showAdIfReady();
            }
        }
    }

    private void onCleanClick(View view) {
        // Resetting flags here means an ad that loaded earlier is not shown after cleaning starts.
        flags = 0;
        viewModel.postEvent("event_clean_cache");
    }

    private void onFileClick(int kind) {
        // Tapping the type currently being worked on only shows a toast.
        if (kind == viewModel.getCurrentType()) {
            Toast.makeText(activity, getString(R.string.clear_sdk_trash_cleaning), Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onFileClick(kind);
        }
    }

    private void onListChanged(List<BravoBexAdapter.BravoBexItem> items) {
        // A null or empty list is ignored, so the adapter keeps its last non-empty list.
        if (items == null || items.isEmpty()) {
            return;
        }
        adapter.submitList(items);
    }

    private void onItemChanged(Integer changedPosition) {
        // -1 means no row changed. Any other position refreshes just that row with a payload,
        // which goes through the adapter's size-only bind.
        if (changedPosition == -1) {
            return;
        }
        adapter.notifyItemChanged(changedPosition, "updateFileSize");
    }

    private void onScanComplete(Boolean complete) {
        stopAnimation();
    }

    public final void stopAnimation() {
        if (animator != null) {
            // The update listener is removed before end(), so the final progress comes from the
            // explicit setProgress(100) below.
            animator.removeAllUpdateListeners();
            animator.end();
        }
        binding.progressBar.setProgress(100);
        binding.manualCleanText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        Logger.log("BravoBexListFragment", "onDestroyView");

        // Stops the endless animator when the view goes away, since its listener writes into this
        // view's binding.
        if (animator != null) {
            animator.end();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("BravoBexListFragment", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("BravoBexListFragment", "hidden = " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("BravoBexListFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BravoBexListFragment", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("BravoBexListFragment", "onStop");
    }

    // Shows the ad only once both the ad is loaded (bit 2) and the scan result is small (bit 1)
    public final void showAdIfReady() {
        if ((flags & 2) != 0 && (flags & 1) != 0) {
            // listener is set only when the host implements BravoBexListener. It must be non-null
            // once both bits are set.
            View bannerView = listener.getAdView();
            // Without a banner from the host the cache views stay as they are, but flags still
            // reset. Both conditions must then be met again before another try.
            if (bannerView != null) {
                binding.cacheGroup.setVisibility(View.GONE);
                binding.cacheFileText.setVisibility(View.GONE);
                binding.cacheSizeText.setVisibility(View.GONE);
                binding.cacheIgnoreText.setVisibility(View.VISIBLE);
                // Posted on the root layout, so the swap happens on the main thread 600 ms after
                // the cache views are hidden.
                binding.rootLayout.postDelayed(() -> showAd(bannerView), 600);
            }
            flags = 0;
        }
    }

    private void showAd(View bannerView) {
        if (binding.rootLayout != null) {
            try {
                binding.rootLayout.setVisibility(View.VISIBLE);
                // Every child of the root layout is removed, so the banner becomes its only
                // content.
                binding.rootLayout.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                binding.rootLayout.addView(bannerView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                binding.rootLayout.setVisibility(View.GONE);
                binding.cacheGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("BravoBexListFragment", "onViewCreated");

        setupViews();

        // The view lifecycle owner removes these observers when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        viewModel.observeData(getViewLifecycleOwner());
        viewModel.observeSize(getViewLifecycleOwner());

        viewModel.getTypesData().observe(getViewLifecycleOwner(), this::onListChanged);
        viewModel.getPositionData().observe(getViewLifecycleOwner(), this::onItemChanged);
        viewModel.getScanCompleteData().observe(getViewLifecycleOwner(), this::onScanComplete);
        viewModel.getEventData().observe(getViewLifecycleOwner(), this::handleEvent);
        // Registers the stored cacheObserver field rather than a new method reference, so
        // handleEvent can later remove exactly this observer.
        viewModel.getHasCleanable().observe(getViewLifecycleOwner(), cacheObserver);
    }

    private void updateProgress(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        binding.progressBar.setProgress(value);
    }

    public final void startAnimation() {
        // Runs from 0 to 100 once per second and repeats until stopAnimation or onDestroyView ends
        // it.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this::updateProgress);
        animator.start();
    }

    @Override
    public BravoBexViewModel createViewModel() {
        // Scoped to the activity, so the fragments here that ask the same way share one view model
        // instance.
        return ViewModelProviders.of(activity).get(BravoBexViewModel.class);
    }

    public Observer<Boolean> cacheObserver = this::onCacheSizeChanged;

    private void handleEvent(String eventUpdate) {
        if (TextUtils.isEmpty(eventUpdate)) {
            return;
        }

        Logger.debug("eventUpdate = " + eventUpdate);

        if ("event_ad_loaded".equals(eventUpdate)) {
            // Value 2 marks the ad as loaded. The ad appears only if value 1 is already set.
            flags |= 2;
            showAdIfReady();
        } else if ("event_clean_cache".equals(eventUpdate)) {
            flags = 0;
            // After the clean event, changes to the cleanable flag no longer trigger the shake or
            // the ad step.
            viewModel.getHasCleanable().removeObserver(cacheObserver);
        }
    }

    public final void setupViews() {
        binding.cleanButton.setOnClickListener(this::onCleanClick);
        binding.setViewModel(viewModel);

        adapter = new BravoBexAdapter();
        adapter.setItemClickListener(this::onFileClick);
        binding.cleanItemList.setAdapter(adapter);
        // The list does not take part in nested scrolling, so it moves with its scrolling parent.
        binding.cleanItemList.setNestedScrollingEnabled(false);

        binding.buttonDivider.setOnClickListener(this::showCleanDialog);
        // Starts the progress loop once the views are wired. The loop ends when scan completion
        // calls stopAnimation.
        startAnimation();
    }

    public interface BravoBexListener {
        void onFileClick(int kind);

        View getAdView();
    }
}
