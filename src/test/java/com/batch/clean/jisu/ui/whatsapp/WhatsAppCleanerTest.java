/*
 * Tests the chat-app cleaner pages against real files written into a storage folder that each test
 * gets to itself. A redirect activity scans categories, and a detail activity splits one category
 * into sent, received and duplicate tabs; the scanners and the duplicate finder are also called
 * directly. setUp points the static storage path at that folder, clears the FileProvider's static
 * root cache, makes Rx io work run on the calling thread and resets the stored sort choice. Each
 * started activity is kept so tearDown can destroy it. The main looper is advanced by fixed spans
 * with idle() so posted and delayed work gets to run.
 */
package com.batch.clean.jisu.ui.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.AdCompleteFragment;
import app.melvimex.FileSizeFormatter;
import app.melvimex.WhatsAppFileUtil;
import app.storage.WhatsAppPaths;
import app.ui.whatsapp.duplicate.WhatsAppDetailFileFragment;
import app.ui.whatsapp.duplicate.WhatsAppDuplicateFragment;
import app.util.SpUtils;
import app.whatsapp.clean.scanner.DatabaseJunkScanner;
import app.whatsapp.clean.scanner.ImageJunkScanner;
import app.whatsapp.clean.scanner.VoiceNoteJunkScanner;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanerTest {

    /**
     * Fully qualified name of the redirect target; the test loads the class by this name and also
     * passes it as the pageName extra.
     */
    private static final String PAGE = "com.batch.clean.jisu.ui.whatsapp.PridaToActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start() is kept here so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File root;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // FileProvider keeps the roots it first read for the whole JVM; each test has its own storage folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so setAccessible is needed before reading it.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        root = new File(Environment.getExternalStorageDirectory(), "WhatsApp");
        // Setting this static path makes the scanners look under root, as the scanner test below
        // expects.
        WhatsAppPaths.directory = root.getPath();
        // Trampoline runs each io task at once on the subscribing thread, so scans and deletes
        // finish within the click or looper step that starts them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Sort choice 0 is set here and again in tearDown because the sort test stores another
        // choice that would change file order in later tests.
        SpUtils.getInstance().putInt("key_sort_by_selected", 0);
        // Both storage permissions are granted up front so the screens' permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Walks each activity down through pause, stop and destroy so none stays alive into
            // the next test.
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        SpUtils.getInstance().putInt("key_sort_by_selected", 0);
    }

    private File put(String path, String content) throws IOException {
        File file = new File(root, path);
        // Parent folders such as Media/WhatsApp Images/Sent are created as needed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes on these ASCII strings gives one byte per character, so a file's length
            // equals its text length; for example, "received photo" is 14 bytes.
            out.write(content.getBytes());
        }
        return file;
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Registered before idling so tearDown destroys the activity even if a later step fails.
        controllers.add(controller);
        idle(100);
        return controller.get();
    }

    private static boolean shows(View view, String text) {
        // Matches only views currently shown with exactly the given text, searching depth first
        // through child groups.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the adapter binds a holder for that position before it is looked up.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation may be a framework or an AppCompat dialog, so both types are handled to
        // reach the positive button.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Two seconds of looper time let the delete and the screen change that follows finish.
        idle(2000);
    }

    /** Opens the cleaner through the redirect and waits for its scan; the list of categories follows. */
    private PridaToActivity scan() throws Exception {
        // The intent targets the class named by PAGE and carries the same name as pageName.
        Intent redirect = new Intent(app, Class.forName(PAGE)).putExtra("pageName", PAGE);
        PridaToActivity activity = start(PridaToActivity.class, redirect);
        // The scan gets 4.5 s of looper time before the list is read.
        idle(4500);
        return activity;
    }

    private String sizeText(int count, long bytes) {
        // formatSizeWithUnit splits a byte count into a number and a unit, which fill the category
        // detail string along with the file count.
        android.util.Pair<String, String> size = FileSizeFormatter.formatSizeWithUnit(bytes);
        return app.getString(R.string.whatsapp_clean_category_detail, count, size.first, size.second);
    }

    @Test
    public void cleanerListsCategoriesAndDeletesTheCheckedOnes() throws Exception {
        File received = put("Media/WhatsApp Images/IMG-1.jpg", "received photo");
        File sent = put("Media/WhatsApp Images/Sent/IMG-2.jpg", "sent");
        File video = put("Media/WhatsApp Video/VID-1.mp4", "a video");
        File voice = put("Media/WhatsApp Voice Notes/202401/PTT-1.opus", "voice");
        File sticker = put("Media/WhatsApp Stickers/STK-1.webp", "sticker");
        File document = put("Media/WhatsApp Documents/Sent/report.pdf", "a document");
        File backup = put("Databases/msgstore.db.crypt14", "chat database");
        File dated = put("Databases/msgstore-2024-01-31.1.db.crypt14", "older database");

        PridaToActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.rvPridaTo);
        // rows: group1, cache, group2, images, videos, databases, gifs, voices, audios, stickers, documents...
        assertTrue(shows(row(list, 3), sizeText(2, received.length() + sent.length())));
        assertTrue(shows(row(list, 4), sizeText(1, video.length())));
        long databases = backup.length() + dated.length();
        // The plain backup and the dated one both count as databases: 13 + 14 = 27 bytes over 2
        // files.
        assertTrue(shows(row(list, 5), sizeText(2, databases)));
        assertTrue(shows(row(list, 7), sizeText(1, voice.length())));
        assertTrue(shows(row(list, 9), sizeText(1, sticker.length())));
        assertTrue(shows(row(list, 10), sizeText(1, document.length())));

        // Only the databases category is checked, so only its two files may be deleted.
        row(list, 5).findViewById(R.id.ivCategoryCheck).performClick();
        activity.findViewById(R.id.btnWhatsAppDelete).performClick();
        confirm();

        assertFalse(backup.exists() || dated.exists());
        assertTrue(received.exists() && sent.exists() && video.exists() && voice.exists() && sticker.exists()
                && document.exists());
        // The freed text is built from formatSizeString of the 27 database bytes and is expected
        // on the result page in fl_container.
        String freed = app.getString(R.string.whatsapp_clean_delete_size, FileSizeFormatter.formatSizeString(databases));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof AdCompleteFragment);
        assertTrue(shows(activity.getWindow().getDecorView(), freed));
    }

    @Test
    public void categoryTabsSortDeleteKeepOneAndShare() throws Exception {
        File photo = put("Media/WhatsApp Images/IMG-A.jpg", "a photo");
        // first, second and sent share the text "same picture", so the duplicates tab is expected
        // to hold one group of three; photo differs.
        File first = put("Media/WhatsApp Images/IMG-B.jpg", "same picture");
        File second = put("Media/WhatsApp Images/IMG-C.jpg", "same picture");
        File sent = put("Media/WhatsApp Images/Sent/IMG-D.jpg", "same picture");

        PridaToActivity list = scan();
        // Tapping the images row starts the detail page, and its intent is reused below to open
        // the page again.
        row(list.findViewById(R.id.rvPridaTo), 3).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        PridaToDetailActivity detail = start(PridaToDetailActivity.class, open);
        // Three tabs are expected: Sent, Received and the duplicates tab.
        assertEquals(3, detail.tabs.size());
        assertEquals("Sent", detail.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Received", detail.tabLayout.getTabAt(1).getText().toString());
        WhatsAppDetailFileFragment sentTab = (WhatsAppDetailFileFragment) detail.tabs.get(0).getFragment();
        WhatsAppDetailFileFragment receivedTab = (WhatsAppDetailFileFragment) detail.tabs.get(1).getFragment();
        WhatsAppDuplicateFragment duplicateTab = (WhatsAppDuplicateFragment) detail.tabs.get(2).getFragment();
        assertEquals(names(sentTab.viewModel.junkFiles), Arrays.asList("IMG-D.jpg"));
        assertEquals(names(receivedTab.viewModel.junkFiles), Arrays.asList("IMG-A.jpg", "IMG-B.jpg", "IMG-C.jpg"));
        assertEquals(1, duplicateTab.viewModel.files.size());
        assertEquals(3, duplicateTab.viewModel.files.get(0).getJunkFileList().size());

        // sort the received files by name, Z to A; the choice is kept for the next screen
        detail.viewPager.setCurrentItem(1);
        idle(100);
        shadowOf(detail).clickMenuItem(R.id.itemWhatsAppSortby);
        idle(500);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rvSortBy);
        // Row 1 of the sort sheet is expected to sort by name from Z to A.
        row((RecyclerView) sheet, 1).performClick();
        idle(500);
        assertEquals(names(receivedTab.viewModel.junkFiles), Arrays.asList("IMG-C.jpg", "IMG-B.jpg", "IMG-A.jpg"));

        // deleting the sent copy leaves a group of two in the duplicates tab
        RecyclerView sentList = sentTab.fileRecyclerView;
        // Checking the only sent file and deleting it removes it from disk and from the duplicate
        // group, leaving two.
        row(sentList, 0).findViewById(R.id.ivFileCheck).performClick();
        sentTab.deleteButton.performClick();
        confirm();
        assertFalse(sent.exists());
        assertEquals(2, duplicateTab.viewModel.files.get(0).getJunkFileList().size());

        // "keep one" deletes the other copy, and the received tab loses it too
        row(duplicateTab.recyclerView, 0).findViewById(R.id.ivFileCheck).performClick();
        // With the group checked, delete keeps one copy: the group list empties and the received
        // tab drops to photo plus the survivor.
        duplicateTab.deleteButton.performClick();
        confirm();
        // Comparing the two booleans with != asserts that exactly one copy survives, whichever it
        // is.
        assertTrue(first.exists() != second.exists());
        assertTrue(duplicateTab.viewModel.files.isEmpty());
        assertEquals(2, receivedTab.viewModel.junkFiles.size());
        assertTrue(photo.exists());

        // Opening the detail page again with the same intent checks that the Z-to-A choice was
        // stored: its received list must already be in reverse name order.
        PridaToDetailActivity again = start(PridaToDetailActivity.class, open);
        WhatsAppDetailFileFragment receivedAgain = (WhatsAppDetailFileFragment) again.tabs.get(1).getFragment();
        List<String> kept = names(receivedAgain.viewModel.junkFiles);
        List<String> zToA = new ArrayList<>(kept);
        zToA.sort(java.util.Collections.reverseOrder());
        assertEquals(zToA, kept);

        // Share hands the chosen files to a share intent through the FileProvider
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.share";
        handler.activityInfo.name = "ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*"), handler);
        // The share item is expected to stay hidden until at least one file is checked.
        assertFalse(receivedTab.shareItem.isVisible());
        row(receivedTab.fileRecyclerView, 0).findViewById(R.id.ivFileCheck).performClick();
        idle(100);
        assertTrue(receivedTab.shareItem.isVisible());
        shadowOf(detail).clickMenuItem(R.id.itemWhatsAppShare);
        idle(100);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent is a chooser; the send intent is its EXTRA_INTENT, with the file URIs
        // in EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The one URI should carry the app's file provider authority and end with the checked
        // received file's path under Media.
        assertEquals("com.batch.clean.jisu.fileProvider", streams.get(0).getAuthority());
        assertTrue(streams.get(0).getPath().endsWith("/WhatsApp/Media/WhatsApp Images/"
                + receivedTab.viewModel.junkFiles.get(0).getFileName()));
    }

    private static List<String> names(List<WhatsAppJunkFile> files) {
        List<String> names = new ArrayList<>();
        for (WhatsAppJunkFile file : files) {
            names.add(file.getFileName());
        }
        return names;
    }

    private static WhatsAppJunkFile junk(File file) {
        // Builds a junk entry from a file's name, path and current length; for a missing file,
        // length() returns 0.
        WhatsAppJunkFile junk = new WhatsAppJunkFile();
        junk.setFileName(file.getName());
        junk.setFilePath(file.getPath());
        junk.setFileSize(file.length());
        return junk;
    }

    @Test
    public void duplicatesAreGroupedByContent() throws Exception {
        WhatsAppJunkFile a = junk(put("a.jpg", "same content"));
        WhatsAppJunkFile b = junk(put("Sent/b.jpg", "same content"));
        // "other content" is 13 bytes against 12 for "same content", so only a and b match in
        // content.
        WhatsAppJunkFile sameSize = junk(put("c.jpg", "other content"));
        WhatsAppJunkFile unique = junk(put("d.jpg", "unique"));
        // The two missing files both have length 0, yet they are not expected to form a group.
        WhatsAppJunkFile missing = junk(new File(root, "gone.jpg"));
        WhatsAppJunkFile missingToo = junk(new File(root, "gone-too.jpg"));

        // In the input, b comes after sameSize and unique, yet the group is expected to list a
        // then b, keeping input order.
        List<WhatsAppDuplicateJunkFile> groups = WhatsAppFileUtil.findDuplicates(
                Arrays.asList(a, sameSize, unique, b, missing, missingToo), "images");

        assertEquals(1, groups.size());
        assertEquals(Arrays.asList(a, b), groups.get(0).getJunkFileList());
        // The group takes its path and size from its first member, a.
        assertEquals(a.getFilePath(), groups.get(0).getFilePath());
        assertEquals(a.getFileSize(), groups.get(0).getFileSize());
    }

    @Test
    public void scannersSplitSentFromReceived() throws Exception {
        // The upper-case .JPG extension is expected to count as an image, while notes.txt is not.
        File received = put("Media/WhatsApp Images/IMG-1.JPG", "r");
        File sent = put("Media/WhatsApp Images/Sent/IMG-2.png", "s");
        put("Media/WhatsApp Images/notes.txt", "not an image");
        File voice = put("Media/WhatsApp Voice Notes/202402/PTT-1.opus", "v");
        // The .nomedia marker must not be picked up, while the voice note in the dated subfolder
        // must be.
        put("Media/WhatsApp Voice Notes/.nomedia", "");
        File backup = put("Databases/msgstore.db.crypt14", "db");
        // wa.db is expected to be skipped; only the msgstore backup counts.
        put("Databases/wa.db", "not a backup");

        WhatsAppJunkCategory images = new ImageJunkScanner().scan();
        assertEquals(2, images.getJunkFileList().size());
        for (WhatsAppJunkFile file : images.getJunkFileList()) {
            boolean isSent = file.getFilePath().equals(sent.getPath());
            assertTrue(isSent || file.getFilePath().equals(received.getPath()));
            // Files under the Sent folder get transport type "sent" and the rest get "received".
            assertEquals(isSent ? "sent" : "received", file.getTransportType());
        }
        // Category size is the sum of both image lengths, 1 + 1 = 2 bytes.
        assertEquals(received.length() + sent.length(), images.getSize());

        WhatsAppJunkCategory voices = new VoiceNoteJunkScanner().scan();
        assertEquals(1, voices.getJunkFileList().size());
        assertEquals(voice.getPath(), voices.getJunkFileList().get(0).getFilePath());
        // Voice notes are expected to carry transport type "undefined" rather than sent or
        // received.
        assertEquals("undefined", voices.getJunkFileList().get(0).getTransportType());

        WhatsAppJunkCategory databases = new DatabaseJunkScanner().scan();
        assertEquals(1, databases.getJunkFileList().size());
        assertEquals(backup.getPath(), databases.getJunkFileList().get(0).getFilePath());
    }
}
