/*
 * Shows an animated cleaning screen. Before the clean starts, it gathers up to 15 scaled icons
 * from the categories BravoBexStats already holds, gives them to the progress view, and replays
 * the view's animation every 4.8 seconds through a weak handler. During the clean, each reported
 * category adds the sizes of its selected items to the displayed total. On completion the
 * all-cleaned result goes to the host, delayed so the screen lasts at least 4.8 seconds. The host
 * must implement ItemActionListener, and the listener is cleared when the view is destroyed.
 */
package app.clean.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.clean.main.core.archive.scan.JunkScanResult;
import app.clean.main.core.archive.scan.ScanCategory;
import app.clean.boost.BravoBexStats;
import app.melvimex.AppContextHolder;
import app.melvimex.AppInfoUtil;
import app.melvimex.FileSizeFormatter;
import app.melvimex.TimerManager;
import app.util.DimenUtil;
import app.util.Logger;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;
import com.batch.clean.jisu.views.CleanProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanProgressFragment extends BaseFragment {

    public CleanProgressView progressView;
    public TextView sizeText;


    /**
     * Running sum of selected item sizes across every reported category; it is not reset between
     * categories.
     */
    public long totalSize;

    public ItemActionListener listener;

    /**
     * Built in bindViews and given to progressView in onActivityCreated, so that order of
     * lifecycle calls is required.
     */
    public List<Drawable> icons;
    public List<ScanCategory> categories;

    /**
     * Message 1 replays the progress animation and reschedules itself 4800 ms later, so the
     * animation repeats until onDestroyView clears the queue; other message codes are passed on
     * unhandled.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                progressView.startAnimation();
                handler.sendEmptyMessageDelayed(1, 4800);
                return true;
            }
            return false;
        }
    });


    public static CleanProgressFragment newInstance() {
        Bundle args = new Bundle();
        CleanProgressFragment fragment = new CleanProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressView.setRunningApps(icons);
        // The first replay is due 4800 ms after start, the same period the finish timing uses.
        handler.sendEmptyMessageDelayed(1, 4800);
        startScan();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ItemActionListener.
        listener = (ItemActionListener) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_complete, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops the self-repeating animation message once the views are gone, and a clean
        // or timer that ends later no longer reports to the host.
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public final void startScan() {
        // Captured before the clean starts so onComplete can measure how long it took.
        long start = System.currentTimeMillis();
        BravoBexStats.getInstance().startClean(new BravoBexStats.CleanCallback() {
            @Override
            public void onStatus(String msg) {

            }

            @Override
            public void onCategory(ScanCategory category) {
                // Only selected items count, and the text is refreshed after each addition, so the
                // figure climbs item by item.
                List<JunkScanResult> results = category.getItems();
                for (JunkScanResult result : results) {
                    if (result.isSelected()) {
                        totalSize += result.getSize();
                        Logger.v("doNext: size=" + result.getSize() + ", mTotalSize=" + totalSize);
                        sizeText.setText(FileSizeFormatter.formatSizeString(totalSize));
                    }
                }
            }

            @Override
            public void onComplete() {
                long executeTime = System.currentTimeMillis() - start;
                Logger.v("clear execute time:" + executeTime);
                // A clean taking 1800 ms schedules the finish 3000 ms later, so the result appears
                // at about 4800 ms either way; exactly 4800 ms schedules a zero delay, and
                // anything longer reports at once.
                if (executeTime > 4800) {
                    showAllCleaned();
                } else {
                    scheduleFinish(4800 - executeTime);
                }
            }
        });
    }

    /**
     * Icons are keyed by package name or by a fixed category key, so each app appears once and
     * each generic category adds at most one icon; results are scaled to a square a quarter of the
     * screen width and capped at 15.
     */
    public final List<Drawable> collectIcons() {
        HashMap<Object, Drawable> map = new HashMap<>();
        boolean hasBoken = false;
        boolean hasResidual = false;
        boolean hasAd = false;
        boolean hasBigFile = false;
        for (ScanCategory category : categories) {
            // Category keys not listed here contribute no icons.
            switch (category.getKey()) {
                case "app_cache":
                    List<JunkScanResult> results = category.getItems();
                    for (JunkScanResult result : results) {
                        if (result.isSelected()) {
                            Drawable drawable = AppInfoUtil.getAppIcon(result.getPackageName(),
                                    AppContextHolder.getContext().getPackageManager());

                            map.put(result.getPackageName(), drawable);
                        }
                    }
                    break;
                case "big_file":
                    // Each of these loops stops at the first selected item, since one generic icon
                    // stands for the whole category.
                    if (!hasBigFile) {
                        List<JunkScanResult> filelist = category.getItems();
                        if (filelist != null && !filelist.isEmpty()) {
                            for (JunkScanResult info : filelist) {
                                if (info.isSelected()) {
                                    hasBigFile = true;
                                    map.put("big_file",
                                            AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_big_file));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "apk":
                    List<JunkScanResult> broken = category.getItems();
                    for (JunkScanResult app : broken) {
                        // Any apk item without an icon, selected or not, triggers the single
                        // broken-apk icon; items with icons count only when selected and with a
                        // package name, replacing an app_cache icon stored under the same package.
                        if (app.getIcon() == null) {
                            if (!hasBoken) {
                                hasBoken = true;
                                map.put("broken_apk",
                                        AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_apk_boken));
                            }

                        } else {
                            if (app.isSelected() && !TextUtils.isEmpty(app.getPackageName())) {
                                map.put(app.getPackageName(), app.getIcon());
                            }
                        }
                    }
                    break;

                case "ad":
                    if (!hasAd) {
                        List<JunkScanResult> addList = category.getItems();
                        if (addList != null && !addList.isEmpty()) {
                            for (JunkScanResult info : addList) {
                                if (info.isSelected()) {
                                    hasAd = true;
                                    map.put("ad", AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_ad_file));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case "redisual":
                    if (!hasResidual) {
                        List<JunkScanResult> residualList = category.getItems();
                        if (residualList != null && !residualList.isEmpty()) {
                            for (JunkScanResult info : residualList) {
                                if (info.isSelected()) {
                                    hasResidual = true;
                                    map.put("redisual",
                                            AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_residual));
                                    break;
                                }
                            }
                        }
                    }
                    break;

            }
        }

        // HashMap values come back in no defined order, so the icons shown and the 15 kept do not
        // follow category order.
        List<Drawable> icons = new ArrayList<>(map.values());
        List<Drawable> result = new ArrayList<>();
        for (Drawable src : icons) {
            Bitmap bitmap = drawableToBitmap(src);
            // For example, a 1080-pixel-wide screen gives 270 by 270 icons.
            bitmap = Bitmap.createScaledBitmap(bitmap, DimenUtil.getScreenWidth(AppContextHolder.getContext()) / 4,
                    DimenUtil.getScreenWidth(AppContextHolder.getContext()) / 4, true);

            result.add(new BitmapDrawable(bitmap));

            if (result.size() >= 15) {
                break;
            }

        }

        return result;
    }

    /**
     * Reuses the bitmap of a BitmapDrawable that has one; otherwise draws into a new ARGB_8888
     * bitmap at intrinsic size, or at 1 by 1 when the drawable reports no positive intrinsic size.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;

    }


    public final void bindViews(View view) {

        progressView = view.findViewById(R.id.clean_progress_view);
        // Icons are collected here from the categories already held by BravoBexStats, before the
        // clean starts.
        categories = BravoBexStats.getInstance().getCategories();
        icons = collectIcons();


        sizeText = view.findViewById(R.id.tvCleanSize);
        TextView textView = view.findViewById(R.id.tvPath);

    }

    /**
     * Only the timer's completion acts; ticks are ignored.
     */
    public final void scheduleFinish(long delay) {
        TimerManager.getInstance().startTimer(delay, 100, 1, new TimerManager.TickListener<Long>() {
            @Override
            public void onTick(Long time) {

            }

            @Override
            public void onComplete() {
                showAllCleaned();
            }
        });
    }

    public final void showAllCleaned() {
        // The listener is null after onDestroyView, so a finish that arrives after the view is
        // gone reports nothing.
        if (listener != null) {
            listener.onFinished(R.string.all_cleaned);
        }
    }

    @Override
    public String getPageName() {
        return "CleanProgressFragment";
    }
}
