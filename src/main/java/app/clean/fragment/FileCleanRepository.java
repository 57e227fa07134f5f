/*
 * Runs one of four file scans on a single-thread executor and groups the results by media category
 * for the UI. Scan and delete tasks share that one thread, so they run one at a time in the order
 * they were queued. The scan callback fills filesByCategory, adds a "file_type_all" list that
 * holds every result, and posts the whole map through filesLiveData. progress carries [current,
 * max] pairs and becomes null when a scan ends. Deletion walks the all list, removes selected
 * files from disk and from each category, then posts true to cleanFinished.
 */
package app.clean.fragment;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.drawable.AppTheme;
import app.common.MediaTypeUtil;
import app.common.ThreadPools;
import app.file.util.FileUtils;
import app.core.BaseRepository;
import app.core.DuplicateFile;
import app.scanner.DuplicateScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class FileCleanRepository extends BaseRepository {

    public MutableLiveData<Map<String, List<DuplicateFile>>> filesLiveData = new MutableLiveData<>();
    public MutableLiveData<int[]> progress = new MutableLiveData<>();
    public MutableLiveData<Boolean> cleanFinished = new MutableLiveData<>();
    public DuplicateScanner scanner;
    public ThreadPoolExecutor executor;
    /**
     * Keys used here are "file_type_image", "file_type_audio", "file_type_video",
     * "file_type_other" and "file_type_all"; each list is created on first access through
     * filesInCategory.
     */
    public Map<String, List<DuplicateFile>> filesByCategory = new ArrayMap<>();
    public DuplicateScanner.ScanCallback<List<DuplicateFile>> scanCallback = new DuplicateScanner.ScanCallback<List<DuplicateFile>>() {

        // The same two-slot array, holding current and max, is posted on every update.
        public final int[] progressValues = new int[2];

        @Override
        public void onProgress(int p, int max) {
            progressValues[0] = p;
            progressValues[1] = max;
            progress.postValue(progressValues);
        }

        @Override
        public void onFailed() {
            // A null progress tells observers the scan has ended, and null files means there is no
            // result.
            progress.postValue(null);
            filesLiveData.postValue(null);
        }

        @Override
        public void onResult(List<DuplicateFile> result) {
            // Each file goes into exactly one media category, and afterwards the whole result is
            // appended to "file_type_all".
            for (DuplicateFile df : result) {
                String type = classifyFile(df.getPath());
                List<DuplicateFile> files = filesInCategory(type);
                files.add(df);
            }
            filesInCategory("file_type_all").addAll(result);
            progress.postValue(null);
            // The same map instance is posted each time, so observers receive the live lists
            // rather than a copy.
            filesLiveData.postValue(filesByCategory);
        }
    };


    {
        scanner = new DuplicateScanner();
        // One worker thread serialises all scans and deletions.
        executor = ThreadPools.newExecutor(1, "FileCleanRepository");
    }

    public final String classifyFile(String path) {
        // The checks run in this order, so a path that matches several is image first, then audio,
        // then video. A path matched by none of them goes to "file_type_other".
        if (MediaTypeUtil.isImage(path)) {
            return "file_type_image";
        } else if (MediaTypeUtil.isAudio(path)) {
            return "file_type_audio";
        } else if (MediaTypeUtil.isVideo(path)) {
            return "file_type_video";
        }
        return "file_type_other";
    }

    public Map<String, List<DuplicateFile>> getFilesByCategory() {
        return filesByCategory;
    }

    public LiveData<Boolean> getCleanFinished() {
        return cleanFinished;
    }

    public MutableLiveData<Map<String, List<DuplicateFile>>> getFilesLiveData() {
        return filesLiveData;
    }

    public LiveData<int[]> getProgress() {
        return progress;
    }

    public void startOldScan(final Context context) {
        // Each start method only queues work and returns at once; results come back through
        // scanCallback on the worker thread.
        executor.execute(() -> scanOldFiles(context));
    }

    public void startLargeScan(final Context context) {
        executor.execute(() -> scanLargeFiles(context));
    }

    public void startInvalidScan(final Context context) {
        executor.execute(() -> scanInvalidFiles(context));
    }

    public void startRecentScan(Context context) {
        executor.execute(() -> scanRecentFiles(context));
    }

    public void startDelete() {
        executor.execute(() -> deleteSelectedFiles());
    }

    private void scanOldFiles(Context context) {
        scanner.scanOldFiles(context, scanCallback);
    }

    private void scanLargeFiles(Context context) {
        scanner.scanLargeFiles(context, scanCallback);
    }

    private void scanInvalidFiles(Context context) {
        scanner.scanInvalidFiles(context, scanCallback);
    }

    private void scanRecentFiles(Context context) {
        scanner.scanRecentFiles(context, scanCallback);
    }

    public List<DuplicateFile> filesInCategory(String type) {
        // An unknown key gets a new empty list that is stored in the map, so callers never get
        // null and later additions show in the map.
        List<DuplicateFile> files = filesByCategory.get(type);
        if (files == null) {
            files = new ArrayList<>();
            filesByCategory.put(type, files);
        }
        return files;
    }

    private void deleteSelectedFiles() {
        List<DuplicateFile> all = filesInCategory("file_type_all");
        // Removing through the iterator keeps the walk valid while items are dropped from the
        // list.
        Iterator<DuplicateFile> iterator = all.iterator();
        while (iterator.hasNext()) {
            DuplicateFile file = iterator.next();
            if (file.isSelected()) {
                // File type 0 is deleted as a single file and its MediaStore row is removed as
                // well. Any other type goes through deleteRecursively, whose result is not
                // checked.
                if (file.getFileType() == 0) {
                    boolean success = FileUtils.deleteFile(file.getPath());
                    deleteFromMediaStore(AppTheme.getInstance().getContext(), file.getPath());
                    Log.i("FileCleanRepository", "deleteFiles success: " + success);
                } else {
                    FileUtils.deleteRecursively(file.getPath());
                }
                iterator.remove();
                // The file is also removed from whichever media category holds it, matched by
                // DuplicateFile equality.
                removeFromCategories(file);
            }
        }
        // Posted even when nothing was selected.
        cleanFinished.postValue(true);
    }

    public final void deleteFromMediaStore(Context context, String path) {
        // Matches MediaStore rows on the external volume whose DATA column equals the path
        // exactly.
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = { path };
        context.getContentResolver().delete(
                MediaStore.Files.getContentUri("external"),
                selection,
                selectionArgs
        );
    }

    public final void removeFromCategories(DuplicateFile file) {
        String[] categories = {
                "file_type_image",
                "file_type_video",
                "file_type_audio",
                "file_type_other"
        };
        // "file_type_all" is left out here because the caller has already removed the file through
        // its iterator.
        for (String category : categories) {
            List<DuplicateFile> files = filesInCategory(category);
            if (!files.isEmpty()) {
                files.remove(file);
            }
        }
    }
}
