/*
 * Runs the junk-clean screen end to end on files written to the emulated external storage: it
 * opens as the settings card opens it, scans, lists sized groups, deletes the checked entries and
 * then shows its result page. RxJava's io work runs on the calling thread and its computation
 * timers wait for the test's TestScheduler, and Choreographer frames come only as settle() idles
 * the main looper. As a result the scan, the deletion and each timed step happen at points the
 * test picks. Preference values that the screen reads are reset before each test, and the global
 * frame settings are put back afterwards.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.melvimex.FileSizeFormatter;
import app.melvimex.StorageUtil;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J04 junk clean, opened as the Settings space card opens it, on files put on the device storage; J35 its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class CleanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();
    private final TestScheduler timer = new TestScheduler();
    /**
     * The Choreographer pause flag and frame delay are global to the runtime, so their values at
     * construction are kept here and restored in tearDown for later tests.
     */
    private final boolean framesPaused = ShadowChoreographer.isPaused();
    private final Duration frameDelay = ShadowChoreographer.getFrameDelay();

    @Before
    public void setUp() {
        // With io work on the trampoline, the scan and the deletion run inside the call that
        // starts them, so they are done by the time the next assertion runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Computation-scheduler timers wait on the TestScheduler and fire only when the test calls
        // advanceTimeBy or triggerActions.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        // The cleaning animation restarts itself until the page goes: frames come at their time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A zero last clean time keeps the screen out of its recent-clean shortcut at the start,
        // and a zero running total means the later 6000 check counts only this run.
        SpUtils.getInstance().putLongNow("last_clean_time", 0);
        SpUtils.getInstance().putLongNow("com.batch.clean.jisu.key_total_clean_size", 0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        ShadowChoreographer.setPaused(framesPaused);
        ShadowChoreographer.setFrameDelay(frameDelay);
    }

    /**
     * setLength gives the file its size without writing any content. The parents are created
     * first, so a nested path such as "Android/data/x/cache/img.tmp" can be made in one call.
     */
    public static File put(File dir, String path, long length) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /** Runs the main thread for ms, a frame at a time. */
    private static void settle(long ms) {
        // The main looper is idled in 16 ms steps to match the frame delay set in setUp, so ms is
        // rounded up to whole frames: 500 gives 32 steps, or 512 ms.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private CleanActivity openCleanFromSettings() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent comes from the screen's own start method and carries the extras a real caller
        // would send. The 500 ms settle after setup lets the scan finish and the list lay out.
        CleanActivity.start(settings, "settings_clean");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        settle(500);
        return clean;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows on screen: group title -> checked size, child name -> size. */
    private static Map<String, View> rows(ExpandableListView list) {
        Map<String, View> rows = new HashMap<>();
        // Only rows the list has laid out are seen, and the tall h1280dp screen is what makes room
        // for all of them. A row whose name repeats an earlier one replaces it in the map.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean group = row.findViewById(R.id.list_item_view_title) != null;
            rows.put(text(row, group ? R.id.list_item_view_title : R.id.left_top_text), row);
        }
        return rows;
    }

    @Test
    public void cleanScansListsAndDeletesTheCheckedJunkThenIsThrottledForTwoMinutes() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        File apk = put(storage, "Download/old.apk", 1000);
        File cache = put(storage, "Android/data/com.whatsapp/cache/img.tmp", 3000);
        // The residual is the whole data folder of a package that is not installed, two levels
        // above the file. The ad entry is the folder that holds the creative file.
        File residual = put(storage, "Android/data/com.example.gone/files/a.dat", 2000).getParentFile().getParentFile();
        File ad = put(storage, "GDTDOWNLOAD/creative.dat", 4000).getParentFile();
        // 51 MiB, written as 51 << 20 bytes.
        File big = put(storage, "Movies/big.mp4", 51L << 20);

        CleanActivity clean = openCleanFromSettings();
        ExpandableListView list = clean.findViewById(R.id.expandablelistview_clean_load_result);
        Map<String, View> rows = rows(list);
        Map<String, String> sizes = new HashMap<>();
        // For a group row the size text sits in group_title, and for a child row it sits in
        // right_text.
        rows.forEach((name, row) -> sizes.put(name,
                text(row, row.findViewById(R.id.group_title) != null ? R.id.group_title : R.id.right_text)));
        Map<String, String> expected = new HashMap<>();
        expected.put(app.getString(R.string.text_cac_rubb), StorageUtil.formatSize(3000));
        expected.put("WhatsApp", StorageUtil.formatSize(3000));
        expected.put(app.getString(R.string.text_invalid_ap), StorageUtil.formatSize(1000));
        expected.put("old.apk", StorageUtil.formatSize(1000));
        // The big-file group shows a checked size of 0, so its file is listed but not selected and
        // is left out of the header total.
        expected.put(app.getString(R.string.text_stor_upt_big_file_rubb), StorageUtil.formatSize(0));
        expected.put("big.mp4", StorageUtil.formatSize(51L << 20));
        expected.put(app.getString(R.string.text_stor_upt_at_rubb), StorageUtil.formatSize(4000));
        expected.put("GDTDOWNLOAD", StorageUtil.formatSize(4000));
        expected.put(app.getString(R.string.text_stor_upt_app_rubb), StorageUtil.formatSize(2000));
        expected.put("com.example.gone", StorageUtil.formatSize(2000));
        assertEquals(expected, sizes);
        assertNotNull(clean.findViewById(R.id.newId).getBackground());
        // The header total is 3000 + 1000 + 4000 + 2000 = 10000, the four checked groups without
        // the big file.
        assertEquals(FileSizeFormatter.formatSizeWithUnit(10000).first,
                text(clean.getWindow().getDecorView(), R.id.tv_clean_load_result_trash_size));

        // A tap on a file shows its path.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0));
        // Group 4 is the residual group. performItemClick needs the flat list position, so the
        // packed child position is converted first.
        list.performItemClick(rows.get("com.example.gone"), position, 0);
        TextView path = ShadowDialog.getLatestDialog().findViewById(R.id.tv_path);
        // The dialog text only has to end with the folder's absolute path, so any label before it
        // does not matter.
        assertTrue(path.getText().toString().endsWith(residual.getAbsolutePath()));
        ShadowDialog.getLatestDialog().dismiss();

        // Unchecking the ad group leaves the cache, the APK and the residual folder.
        rows.get(app.getString(R.string.text_stor_upt_at_rubb)).findViewById(R.id.group_title_checked).performClick();
        // After the ad group is unchecked, the button offers 3000 + 1000 + 2000 = 6000.
        TextView button = clean.findViewById(R.id.btn_clean_load_result_clean);
        assertEquals(app.getString(R.string.onekey_clean, FileSizeFormatter.formatSizeString(6000)),
                button.getText().toString());

        button.performClick();
        settle(500);
        // All three checked entries are gone, while the unchecked ad folder and the big file stay.
        assertFalse(apk.exists() || cache.exists() || residual.exists());
        assertTrue(ad.exists() && big.exists());
        assertEquals(FileSizeFormatter.formatSizeString(6000), text(clean.findViewById(R.id.fl_container), R.id.tvCleanSize));

        // Advancing the computation timer by five seconds moves the cleaning page on to the result
        // page, and settle lets that change lay out.
        timer.advanceTimeBy(5, TimeUnit.SECONDS);
        settle(500);
        assertEquals(app.getString(R.string.clean_freed_size, FileSizeFormatter.formatSizeString(6000)),
                text(clean.findViewById(R.id.fl_container), R.id.tvHint));
        assertEquals("com.batch.clean.jisu.key_auto_boost_enabled",
                ((ViewGroup) clean.findViewById(R.id.llFunctionContainer)).getChildAt(0).getTag());
        // The running total stored in preferences grows by the 6000 freed in this run.
        assertEquals(6000, SpUtils.getInstance().getLong("com.batch.clean.jisu.key_total_clean_size", 0));

        // Within two minutes there is nothing to clean.
        CleanActivity again = openCleanFromSettings();
        // This clean recorded a recent clean time, so the second open finds nothing to do. The
        // 2100 ms settle gives its own timed steps room to reach the result text.
        settle(2100);
        assertEquals(app.getString(R.string.boosted_nothing), text(again.findViewById(R.id.fl_container), R.id.tvHint));
        assertTrue(ad.exists());
    }

    @Test
    public void nothingKeepsTickingAfterAScanWithoutJunkOrAfterLeavingDuringAScan() {
        openCleanFromSettings();
        // After a scan that finds no junk, the main looper has nothing left scheduled, so no
        // animation or timer keeps running on.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());

        // With io work now held on the TestScheduler, the second scan starts only at
        // triggerActions, which comes after the activity is destroyed.
        RxJavaPlugins.setIoSchedulerHandler(s -> timer);
        // The last clean time is cleared again so the second open is not cut short by anything the
        // first open recorded.
        SpUtils.getInstance().putLongNow("last_clean_time", 0);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        CleanActivity.start(settings, "settings_clean");
        ActivityController<CleanActivity> clean =
                Robolectric.buildActivity(CleanActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        clean.pause().stop().destroy();
        timer.triggerActions();
        settle(500);
        // Finishing a scan for a destroyed screen must leave the main looper empty too.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }

    @Test
    public void resultPageCardOpensTheNextJobInPlaceOfTheFinishedOne() {
        CleanActivity clean = openCleanFromSettings();
        // No files were written, so the screen goes straight to the nothing-to-clean result page.
        assertEquals(app.getString(R.string.boosted_nothing), text(clean.findViewById(R.id.fl_container), R.id.tvHint));

        ((ViewGroup) clean.findViewById(R.id.llFunctionContainer)).getChildAt(0).performClick();
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("result_block_boost", next.getStringExtra("source"));
        // The first card on the result page starts the boost screen with its own source tag and
        // closes this screen, so the next job takes its place.
        assertTrue(clean.isFinishing());
    }
}
