/*
 * Scans for junk and shows what it found, unless a clean ran in the last two minutes. ScanListener
 * takes the scan callbacks: each reported path restarts progressRunnable on the shared
 * WeakHandler, which moves progress toward 90 and animates the shown size toward totalSize.
 * onGroupsReady stops the ticks, animates to 100, then finishScan sums the selected sizes and
 * inflates the expandable result list. Row checks keep totalSize in step. The clean button
 * searches selected files on a background thread, then either asks for storage access or starts
 * cleaning; onActivityResult resumes cleaning after access is granted.
 */
package app.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.clean.main.core.archive.scan.JunkScanResult;
import app.clean.main.core.archive.scan.ScanCategory;
import app.melvimex.AppContextHolder;
import app.melvimex.ExternalStorageUtils;
import app.melvimex.FileSizeFormatter;
import app.clean.adapter2.RubbishExpandableAdapter;
import app.clean.boost.BravoBexStats;
import app.clean.anim.SizeEvaluator;
import app.util.ActionThrottle;
import app.util.DimenUtil;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;
import com.batch.clean.jisu.views.CleanLoadingLayout;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描垃圾, 若有可清理的垃圾则显示结果列表.
 */
public class CleanLoadingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CleanLoadingFragment.class.getSimpleName();

    // datas
    private final WeakHandler handler = new WeakHandler();
    /**
     * 扫描出来的垃圾分组
     */
    private List<ScanCategory> groups;
    /**
     * total trash size
     */
    private long totalSize = 0;
    /**
     * The size last drawn by a tick. Each tick and the result animation start from it, so the
     * counter never jumps back to zero.
     */
    private long displayedSize = 0;

    // listeners
    private ItemActionListener callback;

    /**
     * One listener per fragment, passed to startScan in onActivityCreated. It writes straight into
     * this fragment's fields.
     */
    private final BravoBexStats.ScanCallback scanListener = new ScanListener(this);

    // animations
    private int progress = 0;
    /**
     * The size animator of the current tick. It is replaced on every tick, and its update
     * listeners are removed before it is cancelled, so a stale update cannot overwrite
     * displayedSize.
     */
    private ValueAnimator animator;
    /**
     * Each run adds one to progress, capped at 90, and animates the size text from displayedSize
     * to the current totalSize over 200 ms. For example, progress 89 becomes 90 and stays 90 on
     * later ticks.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
            }

            // SizeEvaluator interpolates between the two long sizes, which is why the listener
            // casts the animated value to long.
            animator = ValueAnimator.ofObject(new SizeEvaluator(),
                    displayedSize, totalSize);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long val = (long) animation.getAnimatedValue();
                    loadingLayout.setText(val);
                    // Storing the last drawn value lets the next tick continue from here when this
                    // animation is cancelled midway.
                    displayedSize = val;
                }
            });
            progress++;
            // The cap keeps 100 for the result animation and finishScan alone.
            if (progress >= 90) {
                progress = 90;
            }

            loadingLayout.setProgress(progress);

            // The duration matches the repost delay, so each animation has about finished when the
            // next tick replaces it.
            animator.setDuration(200);
            animator.start();
            // Reposts itself, so it keeps ticking until the handler is cleared in onScanPath,
            // onGroupsReady or onDestroyView.
            handler.postDelayed(progressRunnable, 200);
        }
    };

    // views
    private TextView trashSizeText;
    private ExpandableListView expandableList;
    private TextView trashUnitText;
    private Button cleanButton;

    private View rootView;

    private CleanLoadingLayout loadingLayout;

    private ConstraintLayout loadingContainer;
    private LottieAnimationView lottieView;

    private ConstraintLayout contentLayout;

    // 删除操作时的ProgressBar
    private ProgressBar progressBar;

    /**
     * Created only in showResultList. deleteSelectedFiles and onActivityResult read its groups, so
     * they depend on the result list having been shown.
     */
    private RubbishExpandableAdapter adapter;

    @Override
    public String getPageName() {
        return "CleanLoadingFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept because inflateResultView later looks up the ViewStub and its inflated content
        // under this root.
        rootView = view;

        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips all work when the fragment is no longer attached to its activity.
        if (!isAdded()) {
            return;
        }

        // Starts with the loading container shown and the content hidden; the scan callbacks later
        // swap them.
        loadingContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        scheduleResize();

        // A scan starts only if the last timestamp recorded under last_clean_time is more than 2
        // minutes (120000 ms) old. Each clean path writes that same key when cleaning starts.
        if (ActionThrottle.isIntervalExpired(
                "last_clean_time", 2 * 60 * 1000)) {
            // Reset so that the sizes added up in onSizeFound start from zero.
            totalSize = 0;

            BravoBexStats.getInstance().startScan(scanListener);
        } else {
            // 两秒后提示无需清理
            loadingContainer.postDelayed(() -> showNothingToClean(), 2000);
        }
    }

    /**
     * 在选中的条目中查找第一个位于类型2或4存储上的文件
     */
    private void recursiveFindRemovableFiles(@NonNull List<ScanCategory> groups,
                                             ObservableEmitter<Pair<Integer, String>> emitter) throws Exception {
        // 计时器
        long startTimeStamp = System.currentTimeMillis();
        // Stays null until a match is found; a null result is replaced by (0, "") below.
        Pair<Integer, String> result = null;
        // Files whose absolute path does not start with one of these roots are skipped.
        String[] paths = ExternalStorageUtils.getExternalStorageRoots(AppContextHolder.getContext());
        // The label lets the first match leave all three loops at once, so only one file is ever
        // reported.
        search:
        for (ScanCategory group : groups) {
            List<JunkScanResult> children = group.getItems();
            if (children == null || children.isEmpty()) {
                continue;
            }

            for (JunkScanResult child : children) {
                List<File> filesFromPath = child.getFiles();
                // Skips unselected items and items that have no files.
                if (!child.isSelected() || filesFromPath == null || filesFromPath.isEmpty()) {
                    continue;
                }

                for (File file : filesFromPath) {
                    if (!isUnderAllowedPath(file, paths)) {
                        continue;
                    }

                    File parent = file.getParentFile();
                    // The access level is read for the parent directory. Only an existing file
                    // whose level is 2 or 4 counts as a match.
                    int type = ExternalStorageUtils.getWriteAccessLevel(parent, AppContextHolder.getContext());
                    if (file.exists() && (type == 2 || type == 4)) {
                        result = new Pair<>(type, file.getAbsolutePath());

                        break search;
                    }
                }
            }
        }

        if (result == null) {
            // (0, "") means no file matched. onNext then treats it like any level other than 2 and
            // cleans.
            result = new Pair<>(0, "");
        }

        Logger.w(TAG, "deleteFiles cost：" + (System.currentTimeMillis() - startTimeStamp));
        // Emits exactly one pair, then completes; an exception thrown here reaches onError
        // instead.
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticks stop with the views they draw on.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ItemActionListener, or this cast throws
        // ClassCastException.
        callback = (ItemActionListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clean_load_result_clean) {
            // A zero total means nothing is selected, so the file search is skipped and the
            // nothing-to-clean result is reported.
            if (totalSize == 0) {
                if (null != callback) {
                    callback.onFinished(R.string.boosted_nothing);
                }
            } else {
                deleteSelectedFiles();
            }
        }
    }

    /**
     * Plain string prefix test against each root. An empty roots array gives false for every file,
     * so the search then finds nothing.
     */
    private boolean isUnderAllowedPath(File file, final String[] paths) {
        for (String path : paths) {
            if (file.getAbsolutePath().startsWith(path)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 先检查选中的文件是否需要存储授权, 否则直接清理选中的垃圾
     */
    private void deleteSelectedFiles() {
        final List<ScanCategory> groups = adapter.getGroups();
        // Copies only the list. The ScanCategory objects stay shared with the adapter while the
        // background search walks them.
        final List<ScanCategory> filteredGroups = new ArrayList<>(groups);

        // Shown while the search runs; onNext and onError both hide it.
        progressBar.setVisibility(View.VISIBLE);
        // The search runs on an io thread and its pair is delivered on the main thread, where
        // views can be touched.
        Observable
                .<Pair<Integer, String>>create(emitter -> recursiveFindRemovableFiles(
                        filteredGroups, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Integer, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Pair<Integer, String> pair) {
                        progressBar.setVisibility(View.GONE);
                        // Level 2 opens the access dialog for the found path, and the result comes
                        // back through onActivityResult. Every other level, including 4 and the 0
                        // of no match, cleans at once.
                        if (pair.first == 2) {
                            ExternalStorageUtils.showAccessDialogWithFragment(getActivity(),
                                    CleanLoadingFragment.this, pair.second);
                        } else {
                            ActionThrottle.recordTimestamp("last_clean_time");

                            BravoBexStats.getInstance()
                                    .cleanJunk(adapter.getGroups());

                            if (null != callback) {
                                callback.onWorkStarted();
                            }
                        }
                    }

                    // If the search fails, cleaning starts anyway, the same way as when no access
                    // is needed.
                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);

                        ActionThrottle.recordTimestamp("last_clean_time");

                        BravoBexStats.getInstance()
                                .cleanJunk(adapter.getGroups());

                        if (null != callback) {
                            callback.onWorkStarted();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showNothingToClean() {
        if (null != callback) {
            callback.onFinished(R.string.boosted_nothing);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 34 with RESULT_OK saves the returned uri and cleans. Every other
        // result, including other request codes, shows the permission-not-granted text through
        // Toasty.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            // Stores the uri from the returned intent, then cleans the same way onNext does.
            ExternalStorageUtils.saveSdCardUri(data.getData());

            ActionThrottle.recordTimestamp("last_clean_time");

            BravoBexStats.getInstance().cleanJunk(adapter.getGroups());

            if (null != callback) {
                callback.onWorkStarted();
            }
        } else {
            Toasty.warning(AppContextHolder.getContext(),
                    R.string.text_access_external_sdcard_permission_not_access).show();
        }
    }

    /**
     * Recomputes totalSize as the sum of the selected children and trashSize as the sum of all
     * children. For example, a selected 10 MB item and an unselected 5 MB item give totalSize 10
     * MB and trashSize 15 MB, and the list then opens showing 10 MB.
     */
    private void calculateTotals(List<ScanCategory> groups) {

        this.totalSize = 0;

        long trashSize = 0;

        for (ScanCategory group : groups) {
            List<JunkScanResult> children = group.getItems();
            for (JunkScanResult child : children) {
                if (child.isSelected()) {
                    totalSize = totalSize + child.getSize();
                }

                trashSize = trashSize + child.getSize();
            }
        }

        // If every size sums to zero, no list is built and the nothing-to-clean result is
        // reported.
        if (trashSize > 0) {
            activity.setThemeColor(R.color.colorAccent_red);

            inflateResultView();
            showResultList(groups, totalSize);
        } else {
            if (null != callback) {
                callback.onFinished(R.string.boosted_nothing);
            }
        }
    }

    private void bindViews(@NonNull View view) {
        loadingLayout = view.findViewById(R.id.cleanloadinglayout);
        loadingContainer = view.findViewById(R.id.cl_clean_loading);
        lottieView = view.findViewById(R.id.lav_clean_loading);
        contentLayout = view.findViewById(R.id.cl_clean_content);

        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * ViewStub.inflate removes the stub from the hierarchy, so a second call finds null and
     * returns, keeping the views bound the first time.
     */
    private void inflateResultView() {
        ViewStub stub = rootView.findViewById(R.id.viewStub);
        if (null == stub) {
            Logger.v(TAG, "ViewStub已经inflate()过了");

            return;
        }

        stub.inflate();
        View parent = rootView.findViewById(R.id.newId);

        // The result views are looked up under the view with id newId after the stub has inflated.
        trashSizeText = parent.findViewById(R.id.tv_clean_load_result_trash_size);
        expandableList = parent.findViewById(R.id.expandablelistview_clean_load_result);
        trashUnitText = parent.findViewById(R.id.tv_clean_load_result_trash_unit);
        cleanButton = parent.findViewById(R.id.btn_clean_load_result_clean);
        cleanButton.setOnClickListener(this);
    }

    private void scheduleResize() {
        // Posted so the resize runs on a later main-thread pass, once the container is attached.
        loadingContainer.post(() -> resizeLoadingView());
    }

    /**
     * 将动画视图设为屏幕宽高的三分之二
     */
    private void resizeLoadingView() {
        LottieAnimationView lottieView = this.lottieView;
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) lottieView.getLayoutParams();

        // Integer arithmetic: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px.
        params.width = DimenUtil.getScreenWidth(AppContextHolder.getContext()) * 2 / 3;
        params.height = DimenUtil.getScreenHeight(AppContextHolder.getContext()) * 2 / 3;
        lottieView.setLayoutParams(params);
        lottieView.playAnimation();
    }

    private void showResultList(List<ScanCategory> groups, long size) {
        try {
            showSummary(size);

            adapter = new RubbishExpandableAdapter(activity, groups);
            expandableList.setAdapter(adapter);

            // Every group is expanded so that all items show at once.
            for (int i = 0; i < this.groups.size(); i++) {
                expandableList.expandGroup(i);
            }

            // Builds a numbered list of the item's file paths. A single file is shown without a
            // number; three files give "1.a\n2.b\n3.c" with no trailing newline.
            expandableList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                JunkScanResult junkBean =
                        this.groups.get(groupPosition).getItems().get(childPosition);
                List<File> paths = junkBean.getFiles();
                final StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(activity.getString(R.string.path)).append("\n");

                for (int i = 0; i < paths.size(); i++) {
                    if (i == 0 && i == paths.size() - 1) {
                        pathBuilder.append(paths.get(i).getAbsolutePath());
                    } else if (i == paths.size() - 1) {
                        pathBuilder.append(i + 1).append(".").append(paths.get(i).getAbsolutePath());
                    } else {
                        pathBuilder.append(i + 1).append(".").append(paths.get(i).getAbsolutePath()).append("\n");
                    }
                }

                // Returning false when the fragment is not visible leaves the click unconsumed and
                // shows no dialog.
                if (!isVisible()) {
                    return false;
                }

                View pathView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_path_content, null);
                View titleColorView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_path_title, null);
                TextView path = pathView.findViewById(R.id.tv_path);
                TextView title = titleColorView.findViewById(R.id.tv_title);
                path.setText(pathBuilder.toString());
                String titleStr = junkBean.getName();
                title.setText(titleStr);

                new AlertDialog.Builder(activity)
                        .setCustomTitle(titleColorView)
                        .setView(pathView)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                return true;
            });

            adapter.setListener(new RubbishExpandableAdapter.OnItemActionListener() {
                @Override
                public void onGroupAction(ScanCategory group) {
                    List<JunkScanResult> children = group.getItems();
                    // 计算这个组的选中状态, 0表示都没选中
                    int checkedState = adapter.getGroupCheckState(children);
                    // The group total is adjusted before the flags change, because
                    // adjustGroupTotal reads each child's current flag to add only the unselected
                    // sizes.
                    adjustGroupTotal(children, checkedState);
                    setGroupChecked(children, checkedState);

                    adapter.notifyDataSetChanged();
                    showSummary(totalSize);
                }

                @Override
                public void onChildAction(@NonNull JunkScanResult child) {
                    // adjustItemTotal reads the child's current flag: selected adds its size, and
                    // unselected subtracts it.
                    adjustItemTotal(child);

                    adapter.notifyDataSetChanged();
                    showSummary(totalSize);
                }
            });

        } catch (Exception e) {
            // Any exception while building the list is logged, and the list stays as far as it
            // got.
            Logger.logException(e);
        }
    }

    private void showSummary(long size) {
        // formatSizeWithUnit returns the number and the unit separately for the two text views;
        // the button shows the combined string.
        Pair<String, String> pair = FileSizeFormatter.formatSizeWithUnit(size);

        trashSizeText.setText(pair.first);
        trashUnitText.setText(pair.second);

        cleanButton.setText(getString(R.string.onekey_clean,
                FileSizeFormatter.formatSizeString(size)));
    }

    /**
     * 按组的状态设置组内所有条目的选中状态
     *
     * @param state 0表示都没选中
     */
    private void setGroupChecked(List<JunkScanResult> children, int state) {
        // 状态为0 -> 全不选; 否则 -> 全选中
        if (state == 0) {
            // State 0 clears every child; any other state selects every child.
            for (JunkScanResult child : children) {
                child.setSelected(false);
            }
        } else {
            for (JunkScanResult child : children) {
                if (!child.isSelected()) {
                    child.setSelected(true);
                }
            }
        }
    }

    private void adjustItemTotal(@NonNull JunkScanResult child) {
        if (child.isSelected()) {
            // For example, a total of 10 MB plus a newly selected 3 MB item gives 13 MB.
            totalSize = totalSize + child.getSize();
        } else {
            totalSize = totalSize - child.getSize();
        }
    }

    /**
     * 按组的状态调整已选垃圾的总大小
     *
     * @param children 这个组的条目
     */
    private void adjustGroupTotal(List<JunkScanResult> children, int state) {
        // 状态为0 -> 减去全部; 否则 -> 加上未选中的
        if (state == 0) {
            // State 0 subtracts the size of every child in the group.
            for (JunkScanResult child : children) {
                totalSize = totalSize - child.getSize();
            }
        } else {
            for (JunkScanResult child : children) {
                if (!child.isSelected()) {
                    totalSize = totalSize + child.getSize();
                }
            }
        }
    }

    /**
     * Static so it holds no hidden outer reference. It keeps a plain reference to the fragment and
     * drives its views from the scan callbacks.
     */
    private static class ScanListener implements BravoBexStats.ScanCallback {
        private final CleanLoadingFragment fragment;

        private ScanListener(CleanLoadingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGroupsReady(List<ScanCategory> groups) {
            // The scan is over: the ticks stop whatever follows.
            fragment.handler.removeCallbacksAndMessages(null);
            if (!fragment.isAdded()) {
                return;
            }

            Logger.w(TAG, "onNext, currThread=" + Thread.currentThread().getName());
            fragment.loadingContainer.setVisibility(View.GONE);
            fragment.contentLayout.setVisibility(View.VISIBLE);

            // An empty or null result reports nothing to clean, and no list is built.
            if (null == groups || groups.isEmpty()) {
                if (null != fragment.callback) {
                    fragment.callback.onFinished(R.string.boosted_nothing);
                }

                return;
            }

            fragment.groups = groups;

            // A non-null animator means at least one tick ran, so the result animation continues
            // from the displayed values. Otherwise the scan finishes directly.
            if (fragment.animator != null) {
                fragment.animator.removeAllUpdateListeners();
                fragment.animator.cancel();

                // 先播放结果动画, 结束后再完成扫描
                startResultAnimation();
            } else {
                finishScan();
            }
        }

        @Override
        public void onScanPath(@NonNull String pathName) {
            if (!fragment.isAdded()) {
                return;
            }
            // Removing pending posts before reposting keeps a single tick chain alive however
            // often paths are reported.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.post(fragment.progressRunnable);
            // Posted after the tick so the path text is updated in the same handler order.
            fragment.handler.post(new ScanPathRunnable(this, pathName));
        }

        @Override
        public void onCategoryReady(@NonNull ScanCategory category) {
            if (!fragment.isAdded()) {
                return;
            }
            Logger.w(TAG, "onNext, currThread=" + Thread.currentThread().getName());
            fragment.loadingContainer.setVisibility(View.GONE);
            fragment.contentLayout.setVisibility(View.VISIBLE);

            // Maps each category key to its item index in loadingLayout. Any other key throws
            // IllegalArgumentException inside this callback.
            switch (category.getKey()) {
                case "apk":
                    fragment.loadingLayout.markItemDone(fragment.activity, 2);

                    break;
                case "ad":
                    fragment.loadingLayout.markItemDone(fragment.activity, 0);

                    break;
                case "redisual":
                    fragment.loadingLayout.markItemDone(fragment.activity, 3);

                    break;
                case "big_file":
                    fragment.loadingLayout.markItemDone(fragment.activity, 4);

                    break;
                case "app_cache":
                    fragment.loadingLayout.markItemDone(fragment.activity, 1);

                    break;
                default:
                    throw new IllegalArgumentException("unknown type.");
            }
        }

        @Override
        public void onSizeFound(long size) {
            Logger.v(TAG, "publishSize: size=" + size);
            // Sizes add up as they are found, and each tick animates toward this running total.
            // calculateTotals later replaces it with the sum of the selected items.
            fragment.totalSize += size;
        }

        /**
         * Sets progress to 100, draws the final size, marks every item done, cancels the tick
         * animator, then computes totals, which builds the list.
         */
        private void finishScan() {
            fragment.loadingLayout.setProgress(100.0F);
            fragment.loadingLayout.setText(fragment.totalSize);
            fragment.loadingLayout.markAllDone(fragment.activity);
            if (null != fragment.animator) {
                fragment.animator.removeAllUpdateListeners();
                fragment.animator.cancel();
            }
            fragment.calculateTotals(fragment.groups);
            // Clearing the handler drops any tick still pending, which would otherwise set
            // progress back to at most 90 after the 100 set above.
            fragment.handler.removeCallbacksAndMessages(null);
        }

        /**
         * 播放结果动画
         */
        private void startResultAnimation() {
            // Animates the size from displayedSize to totalSize and the progress from its current
            // value to 100, both over 200 ms; for example 37 to 100. finishScan runs when the set
            // ends.
            AnimatorSet animator = new AnimatorSet();

            ValueAnimator sizeAnimator = ValueAnimator.ofObject(new SizeEvaluator(),
                    fragment.displayedSize, fragment.totalSize);
            sizeAnimator.addUpdateListener(new SizeUpdateListener(this));
            ValueAnimator progressAnimator = ValueAnimator.ofInt(fragment.progress, 100);
            progressAnimator.addUpdateListener(new ProgressUpdateListener(this));

            animator.setDuration(200);
            animator.playTogether(sizeAnimator, progressAnimator);
            animator.addListener(new ResultAnimatorListener(this));
            animator.start();
        }

        /**
         * Sets the path text and shows the content in place of the loading container.
         */
        private class ScanPathRunnable implements Runnable {
            private final ScanListener listener;
            private final String path;

            ScanPathRunnable(ScanListener listener, String path) {
                this.listener = listener;
                this.path = path;
            }

            @Override
            public void run() {
                listener.fragment.loadingContainer.setVisibility(View.GONE);
                listener.fragment.contentLayout.setVisibility(View.VISIBLE);
                listener.fragment.loadingLayout.setScanPath(path);
            }
        }

        /**
         * Writes only the text. Unlike the tick listener it leaves displayedSize unchanged.
         */
        private static class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            private final ScanListener listener;

            SizeUpdateListener(ScanListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long val = (long) animation.getAnimatedValue();
                listener.fragment.loadingLayout.setText(val);
            }
        }

        private static class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            private final ScanListener listener;

            ProgressUpdateListener(ScanListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                // Sets the progress bar to each animated int value until it reaches 100.
                listener.fragment.loadingLayout.setProgress(val);
            }
        }

        private static class ResultAnimatorListener extends AnimatorListenerAdapter {
            private final ScanListener listener;

            ResultAnimatorListener(ScanListener listener) {
                this.listener = listener;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // onAnimationEnd also fires after a cancel, so finishScan runs either way.
                listener.finishScan();
            }
        }
    }
}
