/*
 * Runs the file tools against real files written under the Robolectric external storage root.
 * place() writes each file with a chosen size and age, and launch() starts a tool from a blank
 * host activity, builds the activity it asked for and waits for its scan. settle() waits on the
 * repository's executor and then the main looper wherever work crosses threads. Assertions read
 * paths from the tvPath of the rows on screen; RecyclerView.getChildCount counts only laid-out
 * rows, and the tall h1000dp configuration leaves room for them all. The last test calls
 * DuplicateScanner directly to pin its rules for empty, large and duplicate files.
 */
package com.android.common.filegadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.fragment.FileCleanFragment;
import app.core.DuplicateFile;
import app.scanner.DuplicateScanner;

import com.android.common.filegadget.common.BaseActivity;
import com.android.common.filegadget.ui.clean.FileCleanActivity;
import com.android.common.filegadget.ui.duplicate.DuplicateFileActivity;
import com.android.common.filegadget.ui.search.SearchActivity;
import com.batch.clean.jisu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The Advanced tab's file tools (empty / large / old / recent files, duplicate files, file search)
 * on files put on the external storage, started as ToolListItem.launch starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileToolsTest {
    /**
     * Milliseconds in a day; being a long, daysAgo * DAY is long arithmetic, so 100 days
     * (8,640,000,000 ms) does not overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tools read and delete files on external storage, which needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        // The device's media store, whose rows the clean pass removes with the files.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
    }

    @Test
    public void emptyFilesToolListsTabsAndDeletesTheChosenFile() throws Exception {
        // Three empty entries (a text file, an image and a folder) against a non-empty file, a
        // hidden .nomedia file and a large file, none of which may be listed.
        File empty = place("Docs/empty.txt", "", 0);
        File emptyImage = place("Pictures/blank.jpg", "", 0);
        File emptyDir = new File(root, "EmptyDir");
        emptyDir.mkdirs();
        place("Docs/note.txt", "text", 0);
        place(".nomedia", "", 0);
        place("big.bin", null, 0);

        // Type 1000 is the empty-files tool; 1001 to 1003 are large, old and recent.
        FileCleanActivity activity = launch(host -> FileCleanActivity.start(host, 1000));
        assertEquals("Empty Files", activity.getTitle().toString());
        RecyclerView all = tab(activity, 0);
        // The expected order is the paths' alphabetical order: Docs, then EmptyDir, then Pictures.
        assertEquals(Arrays.asList(empty.getPath(), emptyDir.getPath(), emptyImage.getPath()), paths(all));
        // Tab 1 holds only the image.
        assertEquals(Collections.singletonList(emptyImage.getPath()), paths(tab(activity, 1)));

        // Chooses the first row, empty.txt; idle lets the choice reach the view model before Clean
        // is pressed.
        all.getChildAt(0).findViewById(R.id.ibSelect).performClick();
        idle();
        activity.binding.cleanButton.performClick();
        settle(activity.viewModel.repository.executor);
        assertFalse(empty.exists());
        assertTrue(emptyDir.exists() && emptyImage.exists());
        // The list drops the deleted row and keeps the other two in order.
        assertEquals(Arrays.asList(emptyDir.getPath(), emptyImage.getPath()), paths(all));
    }

    @Test
    public void largeOldAndRecentFileToolsListTheirFiles() throws Exception {
        // The 10 MB movie is 30 days old, so it falls under neither Old nor Recent; the small
        // files differ only in age.
        File big = place("Movies/big.mp4", null, 30);
        File old = place("Docs/old.txt", "old", 100);
        File recent = place("Docs/recent.txt", "new", 0);
        // A 30-day-old file is neither old nor recent, which puts the Old cutoff above 30 days and
        // the Recent window below it.
        place("Docs/month.txt", "month", 30);
        String[] titles = {"Large Files", "Old Files", "Recent Files"};
        File[] expected = {big, old, recent};
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so the lambda can capture it.
            final int type = 1001 + i;
            FileCleanActivity activity = launch(host -> FileCleanActivity.start(host, type));
            assertEquals(titles[i], activity.getTitle().toString());
            assertEquals(Collections.singletonList(expected[i].getPath()), paths(tab(activity, 0)));
        }
    }

    @Test
    public void choosingInOneTabChecksSelectAllPartlyAndALongPressOpensNothing() throws Exception {
        // Two large files, only one an image, so tab 1 has one row while tab 0 has both.
        place("Pictures/big.jpg", null, 0);
        place("Docs/big.bin", null, 0);
        FileCleanActivity activity = launch(host -> FileCleanActivity.start(host, 1001));
        // Choosing the only image leaves one of the two large files chosen, hence the part-checked
        // select-all box.
        tab(activity, 1).getChildAt(0).findViewById(R.id.ibSelect).performClick();
        idle();
        assertEquals(R.drawable.ic_checkbox_partialchecked,
                shadowOf(activity.binding.selectAllButton.getDrawable()).getCreatedFromResId());

        // A long press brings up a dialog and starts no activity.
        longPress(tab(activity, 0).getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void duplicateFilesGroupsCopiesKeepsUnchosenAndDeletesTheRest() throws Exception {
        // Two pairs with equal content. other.mp3 has the same length as the songs but other
        // bytes, and the two empty files must not form a group.
        File a1 = place("A/photo.jpg", "same picture", 0);
        File a2 = place("B/photo copy.jpg", "same picture", 0);
        File b1 = place("A/song.mp3", "same song!", 0);
        File b2 = place("B/song.mp3", "same song!", 0);
        place("C/other.mp3", "diff song!", 0);
        place("C/empty1.txt", "", 0);
        place("C/empty2.txt", "", 0);

        DuplicateFileActivity activity = launch(DuplicateFileActivity::start);
        RecyclerView list = activity.binding.recyclerView;
        // Each pair is one group row, the group holding its files as child rows of layoutFiles.
        assertEquals(2, list.getChildCount());
        List<String> shown = new ArrayList<>();
        for (int g = 0; g < 2; g++) {
            View group = list.getChildAt(g);
            assertEquals("2 files", text(group, R.id.tvCount));
            shown.addAll(paths((ViewGroup) group.findViewById(R.id.layoutFiles)));
        }
        Collections.sort(shown);
        // Sorted paths order A/photo.jpg, A/song.mp3, B/photo copy.jpg, B/song.mp3, which is a1,
        // b1, a2, b2.
        assertEquals(Arrays.asList(a1.getPath(), b1.getPath(), a2.getPath(), b2.getPath()), shown);

        // Each group comes with its second file chosen; un-choosing it in the first group keeps both.
        ViewGroup firstGroup = list.getChildAt(0).findViewById(R.id.layoutFiles);
        // The second file of each group is chosen at start: the first group's will be un-chosen
        // and kept, the second group's deleted.
        String kept = text(firstGroup.getChildAt(1), R.id.tvPath);
        String deleted = text(((ViewGroup) list.getChildAt(1).findViewById(R.id.layoutFiles)).getChildAt(1), R.id.tvPath);
        firstGroup.getChildAt(1).findViewById(R.id.ibSelect).performClick();
        idle();
        activity.binding.deleteButton.performClick();
        // Deletion runs on the repository's executor, so the test waits for it before checking the
        // disk.
        settle(activity.viewModel.repository.executor);
        assertTrue(new File(kept).exists());
        assertFalse(new File(deleted).exists());
        // The group left has nothing chosen, so Delete is off.
        assertFalse(activity.viewModel.hasSelection.get());
        // Exactly one of the four copies is gone.
        assertEquals(3, (a1.exists() ? 1 : 0) + (a2.exists() ? 1 : 0) + (b1.exists() ? 1 : 0) + (b2.exists() ? 1 : 0));
    }

    @Test
    public void searchFindsByPartOfTheNameOpensAndDeletesAResult() throws Exception {
        File photo = place("DCIM/Holiday_beach.jpg", "jpg", 0);
        File notes = place("Docs/holiday notes.txt", "txt", 0);
        place("Docs/work.txt", "txt", 0);

        SearchActivity activity = launch(SearchActivity::start);
        // A keyword matching no name leaves the list empty and shows the empty view.
        search(activity, "zzz");
        assertEquals(0, activity.binding.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, activity.binding.emptyView.getVisibility());

        // "HOLI" finds both Holiday_beach.jpg and holiday notes.txt, so the match ignores case and
        // can sit anywhere in the name.
        search(activity, "HOLI");
        List<String> found = paths(activity.binding.recyclerView);
        Collections.sort(found);
        assertEquals(Arrays.asList(photo.getPath(), notes.getPath()), found);

        View first = activity.binding.recyclerView.getChildAt(0);
        String firstPath = text(first, R.id.tvPath);
        // Tapping a result asks to view it, with the file's name as the last segment of the data
        // URI.
        first.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(new File(firstPath).getName(), open.getData().getLastPathSegment());

        // A long press opens a confirm dialog instead of the file; its positive button deletes the
        // file and its row.
        longPress(first);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(firstPath).exists());
        assertEquals(1, activity.binding.recyclerView.getChildCount());
    }

    @Test
    public void scannerRulesForEmptyLargeAndDuplicateFiles() throws Exception {
        File emptyDir = new File(root, "Empty");
        emptyDir.mkdirs();
        // Hidden holds only .nomedia, so it must count as neither empty nor listed.
        place("Hidden/.nomedia", "", 0);
        File empty1 = place("e/empty1.txt", "", 0);
        File empty2 = place("e/empty2.txt", "", 0);
        File large = place("large.bin", null, 0);
        // One byte below LARGE_FILE_SIZE, so it is not large.
        try (RandomAccessFile small = new RandomAccessFile(place("small.bin", "", 0), "rw")) {
            small.setLength(DuplicateScanner.LARGE_FILE_SIZE - 1);
        }
        // x/a.txt and y/a.txt match; z/a.txt has the same size but its last byte differs.
        File copy1 = place("x/a.txt", "abc", 0);
        File copy2 = place("y/a.txt", "abc", 0);
        place("z/a.txt", "abd", 0);
        DuplicateScanner scanner = new DuplicateScanner();

        // A folder holding only a hidden file is not empty; hidden entries are never listed.
        assertEquals(Arrays.asList(emptyDir.getPath(), empty1.getPath(), empty2.getPath()), scanPaths(scanner, 0));
        // Large starts at exactly LARGE_FILE_SIZE.
        assertEquals(Collections.singletonList(large.getPath()), scanPaths(scanner, 1));
        // Only equal non-empty content groups; same size with other bytes stays alone.
        List<List<String>> groups = new ArrayList<>();
        // Each value of the result map is one group; paths are sorted so contains() can compare
        // whole groups.
        scanner.scan(app, callback(result -> {
            for (List<DuplicateFile> files : result.values()) {
                List<String> paths = new ArrayList<>();
                for (DuplicateFile f : files) {
                    paths.add(f.getPath());
                }
                Collections.sort(paths);
                groups.add(paths);
            }
        }));
        assertEquals(2, groups.size());
        assertTrue(groups.contains(Arrays.asList(copy1.getPath(), copy2.getPath())));
        assertTrue(groups.contains(Collections.singletonList(new File(root, "z/a.txt").getPath())));
    }

    /**
     * paths is read right after the scan call returns, so this relies on the scan delivering
     * onResult before returning.
     */
    private List<String> scanPaths(DuplicateScanner scanner, int kind) {
        List<String> paths = new ArrayList<>();
        DuplicateScanner.ScanCallback<List<DuplicateFile>> cb = callback(result -> {
            for (DuplicateFile f : result) {
                paths.add(f.getPath());
            }
        });
        // Kind 0 asks for empty entries, any other kind for large files.
        if (kind == 0) {
            scanner.scanInvalidFiles(app, cb);
        } else {
            scanner.scanLargeFiles(app, cb);
        }
        return paths;
    }

    /**
     * A single-method target for lambdas, since ScanCallback has two methods.
     */
    private interface Result<T> {
        void accept(T result);
    }

    /**
     * Wraps a lambda as a ScanCallback that ignores progress and passes the result on.
     */
    private static <T> DuplicateScanner.ScanCallback<T> callback(Result<T> result) {
        return new DuplicateScanner.ScanCallback<T>() {
            @Override
            public void onProgress(int done, int total) {
            }

            @Override
            public void onResult(T value) {
                result.accept(value);
            }
        };
    }

    /** Writes content (null: a 10 MB file) and dates it daysAgo days back. */
    private File place(String path, String content, int daysAgo) throws IOException {
        // Paths are relative to external storage; parent folders are created as needed.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        if (content == null) {
            // setLength gives the file its size without writing the bytes.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(DuplicateScanner.LARGE_FILE_SIZE);
            }
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes("UTF-8"));
            }
        }
        // Dating the file back lets the old and recent tools tell files apart by age.
        file.setLastModified(System.currentTimeMillis() - daysAgo * DAY);
        return file;
    }

    /** A media store without rows. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Registered under MediaStore.AUTHORITY: queries return null, and inserts, updates and
         * deletes change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private interface Starter {
        void start(Activity host);
    }

    /** Starts the tool from a host activity, then runs its scan to the end. */
    @SuppressWarnings("unchecked")
    private <A extends BaseActivity<?, ?>> A launch(Starter starter) throws Exception {
        // A plain host activity stands in for the screen that launches tools.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The started intent names the tool's class, which is built with that intent so it reads
        // its own extras.
        A activity = (A) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The view model's type is not known here, so its public repository field and that field's
        // executor are looked up by reflection.
        Object repository = activity.viewModel.getClass().getField("repository").get(activity.viewModel);
        settle((ThreadPoolExecutor) repository.getClass().getField("executor").get(repository));
        return activity;
    }

    private void search(SearchActivity activity, String keywords) throws Exception {
        activity.binding.etSearch.setText(keywords);
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(activity.viewModel.repository.executor);
    }

    /** Waits for the work queued on the single-thread executor, then runs the main thread. */
    private static void settle(ThreadPoolExecutor executor) throws Exception {
        // The first idle runs main-thread posts that may queue work on the executor.
        idle();
        // An empty task submitted to the single worker finishes only after every earlier task, and
        // waiting on it fails the test after 20 seconds.
        executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        // The second idle delivers the results the finished work posted back.
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by half a second, running delayed posts that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Holds a finger on the row past the long-press time, then lifts it. */
    private static void longPress(View row) {
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, so the view sees a single gesture held across the idle.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static RecyclerView tab(FileCleanActivity activity, int index) {
        // Each tab's list lives in the FileCleanFragment that the pager adapter returns for that
        // index.
        FileCleanActivity.TabPagerAdapter adapter = (FileCleanActivity.TabPagerAdapter) activity.binding.viewPager.getAdapter();
        return ((FileCleanFragment) adapter.getItem(index)).binding.recyclerView;
    }

    /**
     * Works on any row container, the RecyclerView of a tool or the file rows inside a duplicate
     * group.
     */
    private static List<String> paths(ViewGroup rows) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            paths.add(text(rows.getChildAt(i), R.id.tvPath));
        }
        return paths;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
