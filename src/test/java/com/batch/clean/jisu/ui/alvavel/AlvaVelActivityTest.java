/*
 * Robolectric tests of the similar-photo screen, run over JPEGs written into the shadow media
 * store, plus a direct check of ImageHasher's time-dependent distance limit. photo draws a block
 * pattern and can blur it. It inserts a MediaStore row, writes the JPEG at the path that row
 * reports, then stamps the EXIF time, size and modified date. openFromAdvancedTab launches the
 * screen through its start helper. The tests then read the group grid, the delete confirmation,
 * the empty state and ad placement after recreation. setUp runs io work inline and releases the
 * process-wide SimilarPicManager so each test scans afresh.
 */
package com.batch.clean.jisu.ui.alvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.AdCompleteFragment;
import app.similar.image.ImageHasher;
import app.similar.image.SimilarPicManager;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.CleanActivity;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** J11 similar photos, opened as the Advanced tab opens it, on real photos of the media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1280dp")
public class AlvaVelActivityTest {

    /**
     * Base time in epoch seconds; each photo is dated T0 + sec, which is multiplied by 1000 to get
     * Date millis.
     */
    private static final long T0 = 1_700_000_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() {
        // io work runs inline on the calling thread, so scanning has finished once the main looper
        // is idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the scanner is process-wide: the next one reads this app's stored hashes
        SimilarPicManager.getInstance().release();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * A JPEG photo in the media store taken at T0 + sec: 4x4 blocks (checkerboard, or pattern 2: scattered), softened
     * by scaling down to 256 / blur pixels and back (blur 1: sharp).
     */
    private File photo(String name, boolean checkerboard, int blur, long sec) throws Exception {
        // A 256x256 white canvas split into a 4x4 grid of 64-pixel blocks; a default Paint draws
        // them in black.
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // The checkerboard fills the 8 blocks where i + j is even; the other pattern fills
                // only (1,1) and (2,2), where i*j is 1 and 4.
                if (checkerboard ? (i + j) % 2 == 0 : i * j % 3 == 1) {
                    canvas.drawRect(j * 64, i * 64, j * 64 + 64, i * 64 + 64, black);
                }
            }
        }
        if (blur > 1) {
            // Blur 32 shrinks the image to 8x8 and blur 8 to 32x32 before scaling back to 256x256
            // with filtering, which softens the edges.
            bitmap = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, 256 / blur, 256 / blur, true), 256, 256, true);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // The row's DATA column gives the path the store assigned, and the JPEG is written there.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        // The store row does not create the folder, so it is made before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF DateTime uses the "yyyy:MM:dd HH:mm:ss" layout, formatted in the default time zone.
        exif.setAttribute(ExifInterface.TAG_DATETIME,
                new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date((T0 + sec) * 1000)));
        exif.saveAttributes();
        // Size and modified date, in seconds, are set after writing so the row matches the file on
        // disk.
        values = new ContentValues();
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, T0 + sec);
        resolver.update(uri, values, null, null);
        return file;
    }

    private AlvaVelActivity openFromAdvancedTab() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AlvaVelActivity.start(main, "advance_dup_photos");
        // The screen is started for a result, so the intent comes from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AlvaVelActivity photos = Robolectric.buildActivity(AlvaVelActivity.class, intent).setup().get();
        // Idling delivers the scan results to the screen before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return photos;
    }

    @Test
    public void groupsCloseShotsKeepsTheSharpestDeletesTheMarkedOnesAndEndsOnTheResultPage() throws Exception {
        // sharp, blurred and soft share the checkerboard and are 0, 1 and 2 seconds apart; other
        // has a different pattern, and later repeats sharp an hour on.
        File sharp = photo("sharp.jpg", true, 1, 0);
        File blurred = photo("blurred.jpg", true, 32, 1);
        File soft = photo("soft.jpg", true, 8, 2);
        File other = photo("other.jpg", false, 1, 30);
        File later = photo("later.jpg", true, 1, 3600);
        AlvaVelActivity photos = openFromAdvancedTab();

        assertEquals("3 similar photos found",
                ((TextView) photos.findViewById(R.id.tvFilePathOrTotalFound)).getText().toString());
        assertEquals("KB", ((TextView) photos.findViewById(R.id.tvSizeUnit)).getText().toString());
        RecyclerView groups = photos.findViewById(R.id.rvAlvaVel);
        assertEquals(1, groups.getAdapter().getItemCount());
        ViewGroup grid = groups.getChildAt(0).findViewById(R.id.gridlayout);
        // Maps each grid cell's name to the visibility of its best mark; only sharp shows it.
        Map<String, Integer> best = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View pic = grid.getChildAt(i);
            best.put(((TextView) pic.findViewById(R.id.tvName)).getText().toString(),
                    pic.findViewById(R.id.ivBest).getVisibility());
        }
        assertEquals(3, best.size());
        assertEquals(View.VISIBLE, (int) best.get(sharp.getName()));
        assertEquals(View.INVISIBLE, (int) best.get(blurred.getName()));
        assertEquals(View.INVISIBLE, (int) best.get(soft.getName()));

        // The confirmation counts the two photos not marked best; confirming deletes them and ends
        // on the result page in fl_container.
        photos.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 photos?", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(blurred.exists());
        assertFalse(soft.exists());
        assertTrue(sharp.exists());
        assertTrue(other.exists());
        assertTrue(later.exists());
        assertTrue(photos.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof AdCompleteFragment);
    }

    @Test
    public void noSimilarPhotosOffersJunkClean() throws Exception {
        // Two unlike photos form no group, so the empty state shows; its action opens junk clean
        // and finishes this screen.
        photo("sharp.jpg", true, 1, 0);
        photo("other.jpg", false, 1, 30);
        AlvaVelActivity photos = openFromAdvancedTab();

        assertEquals(View.VISIBLE, photos.findViewById(R.id.svEmpty).getVisibility());
        photos.findViewById(R.id.tvEmptyAction).performClick();
        assertEquals(CleanActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photos.isFinishing());
    }

    @Test
    public void adArrivingAfterRecreationShowsOnTheRestoredPage() throws Exception {
        photo("sharp.jpg", true, 1, 0);
        // The ad callback reaches the recreated instance, and its view must be attached to that
        // instance's window.
        ActivityController<AlvaVelActivity> screen = Robolectric.buildActivity(AlvaVelActivity.class).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View ad = new View(app);
        screen.get().onNativeAdLoaded(ad);
        assertTrue(ad.isAttachedToWindow());
    }

    /**
     * A 64-entry hash whose first distance entries are 1, so it differs from a zeroed hash in
     * exactly distance places.
     */
    private static int[] hashAtDistance(int distance) {
        int[] hash = new int[64];
        for (int i = 0; i < distance; i++) {
            hash[i] = 1;
        }
        return hash;
    }

    @Test
    public void allowedHashDistanceGrowsAsShotsGetCloserInTime() {
        // The third argument is a time gap. At 60000 a distance of 13 passes and 14 fails; 18
        // passes at 3000 and 19 fails at 3001; 20 passes at -2000 but fails at 2001; 24 passes at
        // 1000, and 25 fails even at 0.
        ImageHasher hasher = new ImageHasher();
        int[] hash = new int[64];
        assertTrue(hasher.isSimilar(hash, hashAtDistance(13), 60_000));
        assertFalse(hasher.isSimilar(hash, hashAtDistance(14), 60_000));
        assertTrue(hasher.isSimilar(hash, hashAtDistance(18), 3000));
        assertFalse(hasher.isSimilar(hash, hashAtDistance(19), 3001));
        assertTrue(hasher.isSimilar(hash, hashAtDistance(20), -2000));
        assertFalse(hasher.isSimilar(hash, hashAtDistance(20), 2001));
        assertTrue(hasher.isSimilar(hash, hashAtDistance(24), 1000));
        assertFalse(hasher.isSimilar(hash, hashAtDistance(25), 0));
    }
}
