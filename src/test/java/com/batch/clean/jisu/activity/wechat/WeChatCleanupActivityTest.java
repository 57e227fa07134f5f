/*
 * Robolectric tests of the WeChat cleanup screen, run end to end over files planted in the shadow
 * external storage. Each test plants files with put, giving each a size and an age, then opens the
 * activity. It waits through waitFor for the view model's scan-complete LiveData, and then reads
 * the list fragment's RecyclerView rows, buttons and dialogs. The first test follows the scan, the
 * cache clean with its back-press hint, and deletion from the per-type file list. The other two
 * steer the scan's scheduler through RxJavaPlugins to cover a stopped screen and a recreated one,
 * and tearDown undoes that hook.
 */
package com.batch.clean.jisu.activity.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bravobex.dialog.BravoBexHintDialog;
import app.bravobex.fragment.BravoBexListFragment;
import app.bravobex.fragment.ChatFileListFragment;
import app.clean.ui.AdCompleteFragment;
import app.cleanup.model.ChildItem;
import app.common.FileSizeFormatter;
import com.batch.clean.jisu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * RecyclerView only lays out rows that fit on screen, and the child counts below depend on that,
 * so the screen is made 800dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WeChatCleanupActivityTest {

    /**
     * Milliseconds in one day, used to back-date planted files.
     */
    static final long DAY = 86400000L;

    /**
     * Creates the file under external storage with exactly size bytes, since setLength fills it,
     * and sets its modified time daysOld days back.
     */
    static File put(String path, int size, int daysOld) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates every missing parent folder, so nested account and type folders need no separate
        // setup.
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        // daysOld is widened to long before multiplying, so 40 days gives 3,456,000,000 ms, which
        // is above Integer.MAX_VALUE, without overflow.
        file.setLastModified(System.currentTimeMillis() - daysOld * DAY);
        return file;
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, and drains the main looper each
     * round so results posted from the scan's worker thread can land. It fails the test if the
     * condition is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        // After the condition holds, advancing the clock by a second runs posts delayed up to a
        // second that came with it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers that the second and third tests replace, so the hook
        // does not reach later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Reads the text of the TextView with that id under parent; a missing id or a non-TextView
     * throws.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scansCleansCacheAndDeletesChosenChatFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the activity scans without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Account folder shared by the chat files below.
        String acct = "tencent/MicroMsg/5f3e9a/";
        // The three cache files, sns, tbs log and xlog, total 1,100,000 + 1000 + 2000 = 1,103,000
        // bytes, the amount the clean button shows.
        File sns = put(acct + "sns/snsb_1", 1_100_000, 1);
        File tbs = put("Android/data/com.tencent.mm/files/tbslog/tbs.txt", 1000, 1);
        File xlog = put("tencent/MicroMsg/xlog/a.xlog", 2000, 1);
        // Three images that are 1, 2 and 40 days old; 3000 + 4000 + 5000 = 12000 bytes for the
        // images row, split across age groups later.
        File new1 = put(acct + "image2/aa/new1.jpg", 3000, 1);
        File new2 = put(acct + "image2/bb/new2.jpg", 4000, 2);
        File old = put(acct + "image2/cc/old.jpg", 5000, 40);
        File video = put(acct + "video/v.mp4", 6000, 3);
        File voice = put(acct + "voice2/ab/v.amr", 700, 3);
        File doc = put("tencent/MicroMsg/Download/doc.pdf", 8000, 9);

        // Opened as the home grid's row does.
        Activity home = Robolectric.setupActivity(Activity.class);
        // The intent is taken from the home activity so the screen gets whatever extras start puts
        // in it.
        WeChatCleanupActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class, intent).setup().get();
        waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getScanCompleteData().getValue()));

        BravoBexListFragment list = (BravoBexListFragment) activity.getSupportFragmentManager().findFragmentByTag("BravoBexListFragment");
        // formatSizeParts splits the size into number and unit; the button joins both, while the
        // hint dialog shows only the number part.
        String[] cache = FileSizeFormatter.formatSizeParts(1_103_000);
        assertEquals(activity.getString(R.string.chat_clean_to_clean, cache[0] + cache[1]), list.binding.cleanButton.getText().toString());
        RecyclerView rows = list.binding.cleanItemList;
        // Four rows, in the order image, video, voice, download, each with its summed size.
        assertEquals(4, rows.getChildCount());
        int[] titles = {R.string.chat_clean_item_image, R.string.chat_clean_item_video, R.string.chat_clean_item_voice,
                R.string.chat_clean_item_download_file};
        long[] sizes = {12000, 6000, 700, 8000};
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getString(titles[i]), text(rows.getChildAt(i), R.id.fileTitle));
            assertEquals(FileSizeFormatter.formatSize(sizes[i]), text(rows.getChildAt(i), R.id.fileSize));
        }

        // Over 1 MB left: leaving asks first.
        activity.onBackPressed();
        // The latest dialog must be the hint, and it must be showing.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof BravoBexHintDialog && hint.isShowing());
        assertEquals(cache[0], text(hint.getWindow().getDecorView(), R.id.tvCacheSize));
        // Dismissing the hint keeps the screen open so the cache clean can run.
        hint.dismiss();

        // Cleans only the cache; completion is read from the clean-complete LiveData.
        list.binding.cleanButton.performClick();
        waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getCleanCompleteData().getValue()));
        // The finish text, then the result page.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("com.batch.clean.jisu.args_tag") instanceof AdCompleteFragment);
        // All cache files are gone while every chat file remains.
        assertFalse(sns.exists() || tbs.exists() || xlog.exists());
        for (File kept : new File[]{new1, new2, old, video, voice, doc}) {
            assertTrue(kept.exists());
        }

        // Back to the list, then the images row: its files grouped by age.
        activity.onBackPressed();
        // Lets the back-stack pop finish before the row is clicked.
        ShadowLooper.idleMainLooper();
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ChatFileListFragment files = (ChatFileListFragment) activity.getSupportFragmentManager().findFragmentByTag("MediaFragment");
        // A clickable root with a background keeps touches and drawing from reaching the list
        // fragment beneath.
        assertTrue(files.getView().isClickable() && files.getView().getBackground() != null);
        RecyclerView grid = files.binding.recyclerView;
        // Five children: the within-seven-days header, new1 and new2, the over-a-month header at
        // 3, and old at 4; nothing is selected, so clean is disabled.
        assertEquals(5, grid.getChildCount());
        assertEquals(app.getString(R.string.chat_clean_detail_time_seven_in), text(grid.getChildAt(0), R.id.tvTitle));
        assertEquals(app.getString(R.string.chat_clean_detail_time_month_ago), text(grid.getChildAt(3), R.id.tvTitle));
        assertFalse(files.binding.cleanButton.isEnabled());

        // Select all, then none, then the old image alone.
        files.binding.checkBox.performClick();
        // The header checkbox selects every image; positions 1, 2 and 4 of getItems(1) are the
        // three image items, and a second click clears them.
        ShadowLooper.idleMainLooper();
        assertTrue(files.binding.cleanButton.isEnabled());
        for (int i : new int[]{1, 2, 4}) {
            assertTrue(((ChildItem) activity.viewModel.getItems(1).get(i)).selected);
        }
        files.binding.checkBox.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(files.binding.cleanButton.isEnabled());
        for (int i : new int[]{1, 2, 4}) {
            assertFalse(((ChildItem) activity.viewModel.getItems(1).get(i)).selected);
        }
        // Selects only old through its own select icon in child 4.
        grid.getChildAt(4).findViewById(R.id.ivSelect).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(files.binding.cleanButton.isEnabled());
        files.binding.cleanButton.performClick();
        // After old goes, the grid has one child fewer and the images row reads 3000 + 4000 =
        // 7000.
        waitFor(() -> !old.exists());
        assertTrue(new1.exists() && new2.exists());
        assertEquals(4, grid.getChildCount());
        assertEquals(FileSizeFormatter.formatSize(7000), text(rows.getChildAt(0), R.id.fileSize));

        // A folded group's select-all, then clean: its files go too.
        grid.getChildAt(0).performClick();
        // Clicking header 0 folds its group; its select control still marks the hidden files, so
        // the clean deletes new1 and new2 and the row drops to 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.getChildAt(0).findViewById(R.id.tvSelect).performClick();
        files.binding.cleanButton.performClick();
        waitFor(() -> !new1.exists() && !new2.exists());
        assertEquals(FileSizeFormatter.formatSize(0), text(rows.getChildAt(0), R.id.fileSize));
    }

    @Test
    public void typesFoundWhileTheScreenIsAwayAreListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String acct = "tencent/MicroMsg/5f3e9a/";
        put("tencent/MicroMsg/Download/doc.pdf", 8000, 9);
        put(acct + "voice2/ab/v.amr", 700, 3);
        put(acct + "video/v.mp4", 6000, 3);
        put(acct + "image2/aa/a.jpg", 3000, 1);
        // The scan waits for the test to run it.
        TestScheduler scanThread = new TestScheduler();
        // Every new-thread scheduler becomes the TestScheduler, so the scan queues its work until
        // triggerActions.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> scanThread);
        ActivityController<WeChatCleanupActivity> controller = Robolectric.buildActivity(WeChatCleanupActivity.class).setup();
        WeChatCleanupActivity activity = controller.get();
        RecyclerView rows = ((BravoBexListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BravoBexListFragment")).binding.cleanItemList;

        // Home while it scans, then back.
        controller.pause().stop();
        // The queued scan runs while the screen is stopped, so every result is posted before the
        // screen is started again.
        scanThread.triggerActions();
        waitFor(() -> Boolean.TRUE.equals(activity.viewModel.getScanCompleteData().getValue()));
        controller.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, rows.getChildCount());
        int[] titles = {R.string.chat_clean_item_image, R.string.chat_clean_item_video, R.string.chat_clean_item_voice,
                R.string.chat_clean_item_download_file};
        // Only one image, a.jpg, is planted here, so the images row reads 3000.
        long[] sizes = {3000, 6000, 700, 8000};
        for (int i = 0; i < 4; i++) {
            // Title and size are joined so one assertion checks both for each row.
            assertEquals(activity.getString(titles[i]) + FileSizeFormatter.formatSize(sizes[i]),
                    text(rows.getChildAt(i), R.id.fileTitle) + text(rows.getChildAt(i), R.id.fileSize));
        }
    }

    @Test
    public void recreatedScreenKeepsOneListAndItsScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put("tencent/MicroMsg/5f3e9a/video/v.mp4", 6000, 3);
        // trampoline runs each scan inline at subscription, so results arrive during setup and
        // again after recreation.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());   // a scan runs at once
        ActivityController<WeChatCleanupActivity> screen = Robolectric.buildActivity(WeChatCleanupActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state, which restores
        // fragments while onCreate runs again.
        screen.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // one list, and the scan's findings counted once
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BravoBexListFragment).count());
        RecyclerView rows = ((BravoBexListFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("BravoBexListFragment")).binding.cleanItemList;
        assertEquals(1, rows.getChildCount());
        // If the findings were added twice, this row would read 12000 instead of 6000.
        assertEquals(FileSizeFormatter.formatSize(6000), text(rows.getChildAt(0), R.id.fileSize));
    }
}
