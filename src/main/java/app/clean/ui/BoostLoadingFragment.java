/*
 * Shows a loading screen while running apps are scanned, then swaps to a collapsible list of those
 * apps with their combined size and a button that starts the boost. The host activity must
 * implement ItemActionListener. Views are bound in onViewCreated before onActivityCreated runs
 * initViews, which sets up the list and then either starts the scan or, if a boost was recorded
 * under 30 seconds ago, reports that there is nothing to boost after two seconds. Scan results
 * stream in through onItem into runningApps and totalSize, which the adapter, the selection
 * callback and the click handler all share, and onComplete then settles the final display.
 */
package app.clean.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.RunningAppAdapter;
import app.clean.boost.BoostManager;
import app.melvimex.AppContextHolder;
import app.melvimex.StorageUtil;
import app.junk.JunkItem;
import app.util.ActionThrottle;
import app.util.DimenUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class BoostLoadingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key of the argument entry holding the progress value, which onCreate reads and bindViews
     * writes into usedText.
     */
    private static final String PARAM_PROGRESS = "com.batch.clean.jisu.args_progress";

    public RunningAppAdapter adapter;

    public LottieAnimationView loadingAnimation;
    public ItemActionListener listener;

    public RelativeLayout boostContentLayout;

    public RecyclerView runningAppList;
    public Button boostButton;

    /**
     * Sum of item sizes: addApp adds the size of each newly streamed app, and refreshTotalSize
     * rebuilds it from enabled items only; a value of zero makes the boost button report that
     * there is nothing to boost.
     */
    public long totalSize = 0;

    public ConstraintLayout loadingLayout;

    public TextView usedText;

    public int progress;
    /**
     * The adapter receives this same list instance in setupRecyclerView, so every change made here
     * must be followed by a matching adapter notify call.
     */
    public List<JunkItem> runningApps = new ArrayList<>();


    public LinearLayout boostLayout;

    public LinearLayout countLayout;


    public LinearLayout contentLayout;

    public TextView boostSizeText;
    public TextView appCountText;

    public AppBarLayout appBarLayout;


    public LinearLayout bottomLayout;

    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView fCircleView;
    public ImageView iCircleView;
    public ImageView cCircleView;

    /**
     * The checked state passed in is ignored because the total is rebuilt from every item's
     * enabled flag.
     */
    private void onSelectionChanged(boolean isChecked) {
        refreshTotalSize();
    }

    public final void clearCircleAnimations() {
        fCircleView.clearAnimation();
        iCircleView.clearAnimation();
        cCircleView.clearAnimation();
    }

    /**
     * Recomputes from scratch instead of adjusting by one item, for example items of 10, 20 and 30
     * with the middle one disabled give a total of 40.
     */
    public final void refreshTotalSize() {
        totalSize = 0;
        for (JunkItem item : runningApps) {
            if (item.isEnabled()) {
                totalSize = totalSize + item.getSize();
            }
        }

        boostSizeText.setText(StorageUtil.formatSize(totalSize));
    }

    private void showNothing() {
        if (listener != null) {
            listener.onFinished(R.string.boosted_nothing);
        }
    }

    /**
     * Storing progress in the arguments lets it survive fragment recreation; onCreate reads it
     * back.
     */
    public static BoostLoadingFragment newInstance(int progress) {
        Bundle args = new Bundle();
        args.putInt(PARAM_PROGRESS, progress);
        BoostLoadingFragment fragment = new BoostLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the activity and the bound views, so it runs from initViews after bindViews.
     */
    public final void setupRecyclerView() {
        runningAppList.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.VERTICAL, false));
        adapter = new RunningAppAdapter(activity, runningApps);
        adapter.setListener(isChecked -> onSelectionChanged(isChecked));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(
                AppContextHolder.getContext().getResources().getDrawable(R.drawable.app_list_divider_shape));
        runningAppList.addItemDecoration(itemDecoration);

        jp.wasabeef.recyclerview.animators.SlideInUpAnimator itemAnimator = new jp.wasabeef.recyclerview.animators.SlideInUpAnimator(new OvershootInterpolator(1));
        runningAppList.setItemAnimator(itemAnimator);
        // Rows slide in over 250 ms and are removed over 500 ms, with the insert overshooting at
        // tension 1.
        runningAppList.getItemAnimator().setAddDuration(250);
        runningAppList.getItemAnimator().setRemoveDuration(500);
        runningAppList.setNestedScrollingEnabled(false);
        runningAppList.setAdapter(adapter);
    }

    public final void initViews() {
        // Posted, so the full-screen sizing of the loading animation happens on a later pass of
        // the main thread rather than inside this call.
        adjustLoadingSizeRequest();

        boostButton.setOnClickListener(this);
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);

        setupRecyclerView();
        loadingLayout.setVisibility(View.VISIBLE);
        boostContentLayout.setVisibility(View.GONE);
        // Uses the same key that onClick records after a boost, so opening this screen within 30
        // seconds of a boost skips the scan and shows the nothing-to-boost result after 2 seconds.
        boolean isExpire = ActionThrottle.isIntervalExpired("last_boost_time",
                30 * DateUtils.SECOND_IN_MILLIS);
        if (isExpire) {
            startCircleAnimations();
            startBoost();
        } else {
            loadingLayout.postDelayed(() -> showNothing(), 2000);
        }
    }

    /**
     * Must run before initViews, because every view field used later is assigned here; progress is
     * already set by onCreate when it is shown.
     */
    public final void bindViews(View view) {

        loadingLayout = view.findViewById(R.id.cl_boost_loading);
        boostContentLayout = view.findViewById(R.id.rl_boost_content);
        loadingAnimation = view.findViewById(R.id.lav_boost_loading);
        runningAppList = view.findViewById(R.id.rvRunningApp);
        appBarLayout = view.findViewById(R.id.appBarLayout);

        RelativeLayout headerLayout = view.findViewById(R.id.rlHeader);

        boostLayout = view.findViewById(R.id.llBoost);
        countLayout = view.findViewById(R.id.llCount);

        contentLayout = view.findViewById(R.id.ll_layout);
        boostSizeText = view.findViewById(R.id.tvBoostSize);
        appCountText = view.findViewById(R.id.tvAppCount);


        bottomLayout = view.findViewById(R.id.llBottom);

        boostButton = view.findViewById(R.id.btnBoost);

        usedText = view.findViewById(R.id.tvUsed);

        usedText.setText(String.valueOf(progress));

        collapsingToolbar = view.findViewById(R.id.id_collapselayout);


        fCircleView = view.findViewById(R.id.f_circle);

        iCircleView = view.findViewById(R.id.i_circle);

        cCircleView = view.findViewById(R.id.c_circle);
    }


    /**
     * The anonymous callback keeps its own loadingShown flag, which records whether any item
     * streamed in before completion.
     */
    public final void startBoost() {
        totalSize = 0;
        BoostManager.getInstance().scan(new BoostManager.BoostCallback() {

            // Set by the first non-null item; onComplete uses it to choose between the
            // nothing-found path and the result screen.
            public boolean loadingShown = false;

            @Override
            public void onComplete(List<JunkItem> items) {
                // Callbacks that arrive after the fragment is detached are dropped, since the
                // views and the activity are no longer usable.
                if (!isAdded()) {
                    return;
                }
                clearCircleAnimations();
                // If no item ever streamed in, the loading screen stays up and nothing-boosted is
                // reported about two seconds later, whatever list onComplete received.
                if (!loadingShown) {
                    //大约2s
                    loadingLayout.postDelayed(() -> showNothing(), 2000);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    boostContentLayout.setVisibility(View.VISIBLE);
                    activity.setThemeColor(R.color.colorAccent);
                    contentLayout.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorAccent));


                    appBarLayout.setExpanded(false, true);

                    boostLayout.setVisibility(View.VISIBLE);
                    countLayout.setVisibility(View.VISIBLE);

                    bottomLayout.setVisibility(View.VISIBLE);

                    collapsingToolbar.setVisibility(View.GONE);


                    // These first show the streamed count and total; the branch below overwrites
                    // them when a final list is supplied.
                    boostSizeText.setText(StorageUtil.formatSize(totalSize));
                    appCountText.setText(String.valueOf(runningApps.size()));

                    // When items arrive, they replace the streamed list, and the count and the
                    // total are recomputed. When items is null, the streamed list is kept.
                    if (items != null) {
                        runningApps.clear();
                        runningApps.addAll(items);

                        adapter.notifyDataSetChanged();
                        appCountText.setText(String.valueOf(runningApps.size()));

                        refreshTotalSize();
                    } else {
                        // Without a final list, nothing-boosted is reported only if the streamed
                        // list is also empty.
                        if ((runningApps == null
                                || runningApps.isEmpty())
                                && listener != null) {
                            listener.onFinished(R.string.boosted_nothing);
                        }

                    }


                }
            }

            @Override
            public void onItem(JunkItem item) {
                if (!isAdded()) {
                    return;
                }
                // Each non-null item also hides the loading layout and shows the content layout,
                // so the list appears as soon as the first app arrives.
                if (item != null) {
                    addApp(item);
                    loadingShown = true;
                    loadingLayout.setVisibility(View.GONE);
                    boostContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Deduplicates by package name: a repeat increments the existing entry's priority and rewrites
     * its row text, and its size is not added again. New apps go to position 0 while fewer than
     * three rows exist and to position 1 after that. For example, arrivals A, B, C, D give C, B, A
     * and then C, D, B, A.
     */
    public final void addApp(JunkItem item) {

        int size = runningApps.size();
        for (int i = 0; i < size; i++) {
            JunkItem existing = runningApps.get(i);
            if (TextUtils.equals(existing.getPackageName(), item.getPackageName())) {
                // Priority serves here as a repeat counter and fills the running_process text of
                // the row.
                existing.setPriority(existing.getPriority() + 1);
                updateItemText(i,
                        getString(R.string.running_process, existing.getPriority()));
                return;
            }
        }

        totalSize = totalSize + item.getSize();

        if (size < 3) {
            runningApps.add(0, item);
            adapter.notifyItemInserted(0);
        } else {
            runningApps.add(1, item);
            adapter.notifyItemInserted(1);
        }

    }

    /**
     * The cast requires the animation view to sit in a ConstraintLayout; the view is stretched to
     * full screen size before playback starts.
     */
    private void adjustLoadingSize() {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) loadingAnimation.getLayoutParams();
        params.width = DimenUtil.getScreenWidth(AppContextHolder.getContext());
        params.height = DimenUtil.getScreenHeight(AppContextHolder.getContext());
        loadingAnimation.setLayoutParams(params);
        loadingAnimation.playAnimation();
    }

    public final void adjustLoadingSizeRequest() {
        boostButton.post(() -> adjustLoadingSize());
    }

    /**
     * The f and i circles each get their own rotate_point_circle instance, and the c circle uses
     * rotate_semi_circle; clearCircleAnimations stops all three when the scan completes.
     */
    public final void startCircleAnimations() {

        Animation fanxiangAnimation =
                AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.rotate_point_circle);
        fCircleView.setAnimation(fanxiangAnimation);


        Animation iAnimation =
                AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.rotate_point_circle);
        iCircleView.setAnimation(iAnimation);


        Animation cAnimation =
                AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.rotate_semi_circle);
        cCircleView.setAnimation(cAnimation);
    }

    /**
     * Only rows that currently have a bound view holder are updated; other rows are left unchanged
     * here.
     */
    public final void updateItemText(int position, String text) {
        RecyclerView.ViewHolder holder = runningAppList.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof RunningAppAdapter.RunningAppViewHolder) {
            ((RunningAppAdapter.RunningAppViewHolder) holder).process.setText(text);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            initViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ItemActionListener.
        listener = (ItemActionListener) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBoost) {
            // A zero total, meaning nothing is enabled or nothing was found, reports
            // nothing-boosted without recording a time, so the 30-second skip in initViews is not
            // triggered.
            if (totalSize == 0) {
                if (listener != null) {
                    listener.onFinished(R.string.boosted_nothing);
                }
            } else {
                // Recorded before boosting, so a return to this screen within 30 seconds skips the
                // scan.
                ActionThrottle.recordTimestamp("last_boost_time");
                BoostManager.getInstance().boost(runningApps);
                if (listener != null) {
                    contentLayout.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorPrimary));
                    listener.onWorkStarted();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            progress = getArguments().getInt(PARAM_PROGRESS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost_loading, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before bindViews assigned the animation.
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    @Override
    public String getPageName() {
        return "BoostLoadingFragment";
    }
}
