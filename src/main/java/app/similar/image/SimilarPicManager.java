/*
 * Finds groups of visually similar photos on the device and reports them through a ScanCallback.
 * scan runs on an RxJava io thread. loadPhotos lists JPEG and PNG images that carry an EXIF date,
 * groupByTime splits them into runs with gaps of at most 90 seconds, and findSimilar hashes each
 * run with computeHash and chains matches from ImageHasher.isSimilar into SimilarPics groups.
 * Hashes and sharpness scores persist in a SharedPreferences file and are mirrored in cache, which
 * a change listener keeps filled. getInstance hands out the single shared manager, and release
 * drops it.
 */
package app.similar.image;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.archive.ArchiveHelper;
import app.common.ThreadPools;

import com.batch.clean.jisu.clearlib.picture.SimilarPics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimilarPicManager {

    public SharedPreferences prefs;
    // Filled from the main thread by the preferences listener while a scan reads it.
    public Map<String, String> cache = new ConcurrentHashMap<>();
    public ImageHasher hasher = new ImageHasher();
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static volatile SimilarPicManager instance = null;

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the second null check under the lock stops two threads from both constructing one.
     */
    public static SimilarPicManager getInstance() {
        if (instance == null) {
            synchronized (SimilarPicManager.class) {
                if (instance == null) {
                    instance = new SimilarPicManager();
                }
            }
        }
        return instance;
    }

    public SimilarPicManager() {
        // ArchiveHelper.appContext must be set before the first getInstance call. The listener
        // reloads cache after any key change, including those that computeHash commits.
        prefs = ArchiveHelper.appContext.getSharedPreferences("image_grayArray_list", Context.MODE_PRIVATE);
        reloadCache();
        prefsListener = (sharedPreferences, key) -> {
            reloadCache();
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * After this, getInstance builds a fresh manager with a newly registered listener; this
     * object's cache is no longer updated.
     */
    public void release() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        instance = null;
    }

    /**
     * Only adds keys that cache lacks and never overwrites or removes entries, so a value already
     * cached wins over a newer one in the file. Each stored value must be a String, or the cast
     * fails.
     */
    public final void reloadCache() {
        Map<String, ?> cacheFromFile = prefs.getAll();
        for (Map.Entry<String, ?> entry : cacheFromFile.entrySet()) {
            if (!cache.containsKey(entry.getKey())) {
                cache.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public void scan(ScanCallback callback) {
        // All callbacks go through ThreadPools.post. findSimilar has already posted onFinish,
        // so the trailing onProgress is posted after it.
        io.reactivex.Observable.create(e -> {
            List<PhotoItem> list = loadPhotos();
            if (list == null || list.isEmpty()) {
                ThreadPools.post(() -> callback.onFinish(false));
                e.onComplete();
            } else {
                ThreadPools.post(() -> callback.onTotal(list.size()));
                LinkedHashMap<PhotoItem, List<PhotoItem>> timeMap = groupByTime(list);
                findSimilar(timeMap, callback);
                ThreadPools.post(() -> callback.onProgress(list.size()));
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Returns null only when the query yields no cursor. An exception inside the loop is printed,
     * and the photos gathered so far are returned.
     */
    public final List<PhotoItem> loadPhotos() {
        Cursor cursor = null;
        ContentResolver cr = ArchiveHelper.appContext.getContentResolver();
        List<PhotoItem> photoList = new ArrayList<>();
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_MODIFIED
                    },
                    "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                @SuppressLint("Range") String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                @SuppressLint("Range") String dateModified = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                @SuppressLint("Range") long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                String imgDate = null;
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    imgDate = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only photos with a non-empty EXIF DateTime are kept, yet the date stored is the
                // media store modification time.
                if (!TextUtils.isEmpty(imgDate)) {
                    PhotoItem item = new PhotoItem();
                    item.setPath(path);
                    item.setFileSize(fileSize);
                    try {
                        // DATE_MODIFIED is in seconds, hence × 1000 for the millisecond gaps used
                        // by groupByTime and isSimilar. An unparsable value leaves the date at 0.
                        item.setDate(Long.valueOf(dateModified) * 1000);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    photoList.add(item);
                    // Sorting after each addition keeps the list in ascending date order, the
                    // reverse of the query order. groupByTime relies on this.
                    Collections.sort(photoList, (o1, o2) -> Long.compare(o1.getDate(), o2.getDate()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return photoList;
    }

    /**
     * Splits a date-sorted, non-empty list into runs where consecutive photos are at most 90 s
     * apart, keyed by each run's first photo and kept in run order. A photo with no neighbour
     * within 90 s gets no entry. Example with dates 0, 60, 200 and 250 s: 60 joins 0 as [0, 60];
     * 200 is 140 s after 60, so it starts a new run; 250 comes 50 s later, giving [200, 250].
     */
    public final LinkedHashMap<PhotoItem, List<PhotoItem>> groupByTime(List<PhotoItem> photoItems) {
        LinkedHashMap<PhotoItem, List<PhotoItem>> timeMap = new LinkedHashMap<>();
        PhotoItem firstItem = photoItems.get(0);
        long previousDate = firstItem.getDate();
        for (int i = 1; i < photoItems.size(); i++) {
            PhotoItem photoItem = photoItems.get(i);
            long date = photoItem.getDate();
            if (Math.abs(previousDate - date) > 90 * 1000) {
                firstItem = photoItem;
                previousDate = date;
                continue;
            }
            if (timeMap.containsKey(firstItem)) {
                timeMap.get(firstItem).add(photoItem);
            } else {
                ArrayList<PhotoItem> items = new ArrayList<>();
                items.add(firstItem);
                items.add(photoItem);
                timeMap.put(firstItem, items);
            }
            // the gap is always measured against the previous photo
            previousDate = date;
        }
        return timeMap;
    }

    /**
     * grouped marks photos already claimed by an earlier group in the same time run, so each
     * photo joins at most one group.
     */
    public final void findSimilar(LinkedHashMap<PhotoItem, List<PhotoItem>> timeMap, ScanCallback callback) {
        List<SimilarPics> similarPicsList = new ArrayList<>();
        int count = 0;
        for (Map.Entry<PhotoItem, List<PhotoItem>> entry : timeMap.entrySet()) {
            List<PhotoItem> list = timeMap.get(entry.getKey());
            boolean[] grouped = new boolean[list.size()];
            for (int j = 0; j < list.size(); j++) {
                // Progress is posted for every visited photo, grouped or not, from the second one
                // on. count spans all runs but only counts photos inside runs, so scan still posts
                // a final onProgress with the full total.
                int finalCount = count + 1;
                count++;
                String path = list.get(j).getPath();
                ThreadPools.post(() -> {
                    if (finalCount > 1) {
                        callback.onProgress(finalCount);
                        callback.onPath(path);
                    }
                });
                if (grouped[j]) {
                    continue;
                }
                PhotoItem reference = list.get(j);
                int[] referenceHash = computeHash(reference);
                SimilarPics similarPics = new SimilarPics();
                ArrayList<PhotoItem> picsList = new ArrayList<>();
                picsList.add(reference);
                for (int k = j + 1; k < list.size(); k++) {
                    if (grouped[k]) continue;
                    PhotoItem photoItem = list.get(k);
                    int[] hash = computeHash(photoItem);
                    // Each match becomes the new reference, so a group grows as a chain. Every
                    // photo only needs to resemble the previous match, and the time gap is
                    // measured to that match, not to the first photo.
                    if (hasher.isSimilar(referenceHash, hash, reference.getDate() - photoItem.getDate())) {
                        grouped[k] = true;
                        picsList.add(photoItem);
                        referenceHash = hash;
                        reference = photoItem;
                    }
                }
                if (picsList.size() < 2) {
                    continue;
                }
                // Ends on the photo with the highest definition, and the <= comparison lets a
                // later photo win a tie. With definitions 5, 7 and 7, index 1 replaces 0, then
                // index 2 replaces 1.
                int defPosition = 0;
                for (int i = 0; i < picsList.size(); i++) {
                    PhotoItem photoItem = picsList.get(i);
                    if (i + 1 < picsList.size()) {
                        PhotoItem item = picsList.get(i + 1);
                        if (picsList.get(defPosition).getDefinition() <= item.getDefinition()) {
                            defPosition = i + 1;
                        }
                    }
                    try {
                        ExifInterface exifInterface = new ExifInterface(photoItem.getPath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            photoItem.setOrientation(orientation);
                        }
                    } catch (Exception e) {
                    }
                }
                similarPics.setSamePics(picsList);
                similarPics.calculateSize();
                similarPics.setTimeName(dateFormat.format(new Date(picsList.get(0).getDate())));
                // Only the sharpest photo is flagged; the other members keep whatever keep and
                // selected values they had.
                picsList.get(defPosition).setKeep(false);
                picsList.get(defPosition).setSelected(true);
                similarPicsList.add(similarPics);

                List<PhotoItem> tmpList = similarPics.getSamePics();
                StringBuilder sb = new StringBuilder();
                sb.append(similarPics.getTimeName()).append(" size=").append(tmpList.size()).append("\n");
                Iterator<PhotoItem> iterator = tmpList.iterator();
                while (iterator.hasNext()) {
                    PhotoItem item = iterator.next();
                    sb.append(item.getPath()).append(" ").append(item.getDate()).append("\n");
                }
                ThreadPools.post(() -> callback.onGroup(similarPics));
                // Once any cached hash exists, the scan thread pauses after each reported group:
                // 60 ms per photo above five photos, otherwise 400 ms. For example, 8 photos wait
                // 480 ms.
                if (cache != null && cache.size() > 0) {
                    try {
                        if (picsList.size() > 5) {
                            Thread.sleep(60 * picsList.size());
                        } else {
                            Thread.sleep(400);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ThreadPools.post(() -> callback.onFinish(!similarPicsList.isEmpty()));
    }

    /**
     * Gets a 64-entry hash and a definition score in three tiers: the item's own hash if set; then
     * cache, when both the path key and the path plus "definition" key exist; otherwise decoding
     * the file. The result of the last two tiers is written back to prefs and stored on the item.
     */
    public final int[] computeHash(PhotoItem item) {
        int[] hash = item.getHash();
        if (hash != null && hash.length > 0) {
            return hash;
        }
        hash = new int[64];
        String path = item.getPath();
        double definition = 0;
        // An empty path returns 64 zeros without touching prefs or the item.
        if (TextUtils.isEmpty(path)) {
            return hash;
        }
        if (cache.containsKey(path) && cache.containsKey(path + "definition")) {
            // The cached string holds one decimal digit per entry, as written below, so "0110"
            // restores 0, 1, 1, 0.
            char[] digits = cache.get(path).toCharArray();
            for (int i = 0; i < digits.length; i++) {
                hash[i] = Integer.parseInt(digits[i] + "");
            }
            try {
                definition = Double.parseDouble(cache.get(path + "definition"));
            } catch (Exception e) {

            }
        } else {
            Bitmap bitmap = hasher.decodeSampled(path);
            if (bitmap == null) {
                // undecodable image: fill with a value no real hash bit has
                for (int i = 0; i < 64; i++) {
                    hash[i] = 3;
                }
                // Returned without storing it in prefs or on the item, so every call decodes
                // again. Two undecodable photos have distance 0 and match, while all 64 entries
                // differ from any decoded hash.
                return hash;
            }
            // Both hash and edgeDensity read this 32 by 32 copy.
            bitmap = hasher.scaleTo32(bitmap);
            hash = hasher.hash(bitmap);
            definition = hasher.edgeDensity(bitmap);
        }

        // Rewrites both keys even after a cache hit. commit writes synchronously on the scan
        // thread, and when a value changes, the listener runs reloadCache.
        StringBuilder stringBuilder = new StringBuilder();
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < hash.length; i++) {
            stringBuilder.append(hash[i]);
        }
        editor.putString(path, stringBuilder.toString());
        editor.putString(path + "definition", String.valueOf(definition));
        editor.commit();
        item.setHash(hash);
        item.setDefinition(definition);
        return hash;
    }


    /**
     * Each method is invoked through ThreadPools.post, not on the scan thread. onTotal gets the
     * number of loaded photos, onProgress a running photo count, and onFinish whether any group
     * was found.
     */
    public interface ScanCallback {
        void onPath(String path);

        void onTotal(int total);

        void onGroup(SimilarPics pic);

        void onProgress(int count);

        void onFinish(boolean found);
    }
}
