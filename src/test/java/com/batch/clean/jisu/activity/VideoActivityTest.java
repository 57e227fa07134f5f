/*
 * Runs the video cleaner on videos added to Robolectric's media store, from the advanced tab's
 * launch call through listing, selection, deletion and the result page. RxJava io and new-thread
 * work run on the calling thread, so scans and deletions finish before the looper is idled. A
 * shadow of ContextImpl can add a second storage volume, which the SD-card test uses to reach the
 * flow that asks for card access through the document-tree picker. In that flow the screen stores
 * the granted tree and then deletes the card's file.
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
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.VideoEmptyFragment;

import com.batch.clean.jisu.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** J10 video cleaner, opened as the Advanced tab opens it, on videos of the media store; J34 a video on the SD card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp", shadows = VideoActivityTest.ShadowTwoVolumes.class)
public class VideoActivityTest {

    /** A host with a second storage volume (an SD card) beside the primary one. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowTwoVolumes extends ShadowContextImpl {
        /**
         * The field is static and shared by every test, so setUp clears it; null means there is no
         * second volume.
         */
        static File card;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File primary = getExternalFilesDir(type);
            // With a card set, the second entry copies the app-specific files path onto the card's
            // root.
            return card == null ? new File[]{primary}
                    : new File[]{primary, new File(card, "Android/data/com.batch.clean.jisu/files/" + type)};
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowTwoVolumes.card = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** A video of the given length in the media store, its file in dir (null: where the media store puts it). */
    private File addVideo(String name, long length, File dir) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File file = dir == null ? null : new File(dir, name);
        if (file == null) {
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                file = new File(c.getString(0));
            }
        }
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.SIZE, length);
        values.put(MediaStore.Video.Media.DURATION, 75000);
        resolver.update(uri, values, null, null);
        return file;
    }

    /**
     * Counts the media store rows whose DATA is this file's path, so 0 means the row was removed
     * along with the file.
     */
    private int rowsFor(File file) {
        try (Cursor c = resolver.query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            return c.getCount();
        }
    }

    private VideoActivity openFromAdvancedTab() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.launch(main, "advance_videos");
        // The launch call starts the screen for a result, so the intent is taken from the
        // for-result queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    private static Object page(VideoActivity video) {
        return video.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void listsVideosWithSizesDeletesTheChosenOneAndEndsOnTheResultPage() throws Exception {
        // 3 × 1024 × 1024 bytes shows as 3.0MB, and 512 × 1024 bytes as 512KB. Together they are
        // 3.5, the total in MB.
        File big = addVideo("big.mp4", 3 * 1024 * 1024, null);
        File small = addVideo("small.mp4", 512 * 1024, null);
        VideoActivity video = openFromAdvancedTab();

        RecyclerView list = video.findViewById(R.id.mediaRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 videos", ((TextView) video.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("3.5", ((TextView) video.findViewById(R.id.tvSizeVaule)).getText().toString());
        // The two rows may come in either order, so the big one is found by its size text.
        int bigRow = ((TextView) list.getChildAt(0).findViewById(R.id.tvSize)).getText().toString().equals("3.0MB") ? 0 : 1;
        assertEquals("512KB", ((TextView) list.getChildAt(1 - bigRow).findViewById(R.id.tvSize)).getText().toString());
        assertEquals("01:15", ((TextView) list.getChildAt(bigRow).findViewById(R.id.tvDuration)).getText().toString());

        list.getChildAt(bigRow).findViewById(R.id.chbMedia).performClick();
        Button delete = video.findViewById(R.id.btnDelete);
        // Checking the big video puts its size on the delete button.
        assertEquals("Delete 3.0MB", delete.getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(big.exists());
        // Both the file and its media store row are gone, and the other video is untouched.
        assertEquals(0, rowsFor(big));
        assertTrue(small.exists());
        assertEquals(1, rowsFor(small));
        // One checked video gives a progress text of 1 of 1.
        assertEquals("Deleting 1/1", video.deletingFragment.messageText.getText().toString());
        assertTrue(page(video) instanceof AdCompleteFragment);
    }

    @Test
    public void noVideosShowsTheEmptyPage() {
        VideoActivity video = openFromAdvancedTab();
        assertTrue(page(video) instanceof VideoEmptyFragment);
        assertEquals("No videos found", ((TextView) video.findViewById(R.id.tv_empty_description)).getText().toString());
    }

    @Test
    public void videoOnTheSdCardAsksForCardAccessSavesTheGrantAndIsDeleted() throws Exception {
        // The card root is a fresh temp directory, and DCIM on it holds the video.
        ShadowTwoVolumes.card = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
        File folder = new File(ShadowTwoVolumes.card, "DCIM");
        folder.mkdirs();
        // The card refuses direct writes (whoever runs the test): the write probe leads nowhere.
        Files.createSymbolicLink(new File(folder, "AugendiagnoseDummyFile1").toPath(), new File(folder, "none/x").toPath());
        // The video's file is placed on the card instead of where the media store would put it.
        File onCard = addVideo("card.mp4", 2048, folder);
        VideoActivity video = openFromAdvancedTab();

        RecyclerView list = video.findViewById(R.id.mediaRecycler);
        list.getChildAt(0).findViewById(R.id.chbMedia).performClick();
        video.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Because direct deletion fails, the screen asks first, and its positive button leads to
        // the document-tree picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The picker is requested with code 34, and the file is still there until a tree is
        // granted.
        assertEquals(34, request.requestCode);
        assertTrue(onCard.exists());

        // A tree URI from the platform's external-storage documents provider, handed back as the
        // picker's result.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        shadowOf(video).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        shadowOf(Looper.getMainLooper()).idle();

        // The granted tree is saved in default preferences under "key_external_sdcard_uri" and
        // taken as a persisted permission, and then the card's file and its media store row are
        // deleted.
        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("key_external_sdcard_uri", null));
        assertEquals(tree, resolver.getPersistedUriPermissions().get(0).getUri());
        assertFalse(onCard.exists());
        assertEquals(0, rowsFor(onCard));
        assertTrue(page(video) instanceof AdCompleteFragment);
    }
}
