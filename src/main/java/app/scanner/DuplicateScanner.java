package app.scanner;

import android.content.Context;
import android.os.Environment;

import app.core.DuplicateFile;
import app.file.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Walks the shared storage for the file tools: groups of same-content files, files whose name holds
 * a keyword, and the lists of empty, large, old and recent files. Hidden entries (names starting
 * with ".") belong to the system and apps and are never listed. Every method runs on the caller's
 * thread.
 */
public class DuplicateScanner {

    /** A file of at least 10 MB is large. */
    public static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;
    /** A file not modified for over 90 days is old. */
    public static final long OLD_FILE_AGE = 90L * 24 * 60 * 60 * 1000;
    /** A file modified within the last 7 days is recent. */
    public static final long RECENT_FILE_AGE = 7L * 24 * 60 * 60 * 1000;

    private static final int EMPTY = 0;
    private static final int LARGE = 1;
    private static final int OLD = 2;
    private static final int RECENT = 3;

    /**
     * Groups the non-empty files by content (FileUtils.getFileKey); only files that share their size
     * with another are read. Groups of one stay in the map. No readable storage gives onReset.
     */
    public void scan(Context context, ScanCallback<Map<String, List<DuplicateFile>>> callback) {
        List<File> files = listFiles();
        if (files == null) {
            callback.onReset();
            return;
        }
        Map<Long, Integer> sizeCounts = new HashMap<>();
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                Integer count = sizeCounts.get(file.length());
                sizeCounts.put(file.length(), count == null ? 1 : count + 1);
            }
        }
        Map<String, List<DuplicateFile>> groups = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Integer count = sizeCounts.get(file.length());
            if (file.isFile() && count != null && count > 1) {
                String key = FileUtils.getFileKey(file.getPath());
                List<DuplicateFile> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                group.add(new DuplicateFile(file));
            }
            callback.onProgress(i + 1, files.size());
        }
        callback.onResult(groups);
    }

    /**
     * Files whose name contains keywords, ignoring case; empty when storage is unreadable.
     */
    public List<DuplicateFile> search(Context context, String keywords) {
        List<DuplicateFile> result = new ArrayList<>();
        List<File> files = listFiles();
        if (files == null) {
            return result;
        }
        String key = keywords.toLowerCase(Locale.ROOT);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).contains(key)) {
                result.add(new DuplicateFile(file));
            }
        }
        return result;
    }

    /** Zero-length files and folders without entries, by path. */
    public void scanInvalidFiles(Context context, ScanCallback<List<DuplicateFile>> callback) {
        scanFiles(EMPTY, callback);
    }

    /** Files of at least LARGE_FILE_SIZE, largest first. */
    public void scanLargeFiles(Context context, ScanCallback<List<DuplicateFile>> callback) {
        scanFiles(LARGE, callback);
    }

    /** Files older than OLD_FILE_AGE, oldest first. */
    public void scanOldFiles(Context context, ScanCallback<List<DuplicateFile>> callback) {
        scanFiles(OLD, callback);
    }

    /** Files modified within RECENT_FILE_AGE, newest first. */
    public void scanRecentFiles(Context context, ScanCallback<List<DuplicateFile>> callback) {
        scanFiles(RECENT, callback);
    }

    private void scanFiles(final int kind, ScanCallback<List<DuplicateFile>> callback) {
        List<File> files = listFiles();
        if (files == null) {
            callback.onFailed();
            return;
        }
        long now = System.currentTimeMillis();
        List<DuplicateFile> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (matches(kind, file, now)) {
                result.add(new DuplicateFile(file));
            }
            callback.onProgress(i + 1, files.size());
        }
        Collections.sort(result, (a, b) -> kind == LARGE ? Long.compare(b.getSize(), a.getSize())
                : kind == OLD ? Long.compare(a.getTime(), b.getTime())
                : kind == RECENT ? Long.compare(b.getTime(), a.getTime())
                : a.getPath().compareTo(b.getPath()));
        callback.onResult(result);
    }

    private static boolean matches(int kind, File file, long now) {
        switch (kind) {
            case EMPTY:
                return FileUtils.isEmptyFile(file.getPath()) || FileUtils.isEmptyDirectory(file.getPath());
            case LARGE:
                return file.isFile() && file.length() >= LARGE_FILE_SIZE;
            case OLD:
                return file.isFile() && now - file.lastModified() > OLD_FILE_AGE;
            default:
                return file.isFile() && now - file.lastModified() <= RECENT_FILE_AGE;
        }
    }

    /**
     * Every file and folder under the external storage root, or null when it cannot be read.
     */
    private static List<File> listFiles() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.canRead()) {
            return null;
        }
        List<File> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(File dir, List<File> result) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            result.add(child);
            if (child.isDirectory()) {
                collect(child, result);
            }
        }
    }

    /**
     * Reports a scan: progress as files done of total, then the result, or onFailed / onReset
     * when the storage cannot be read.
     */
    public interface ScanCallback<T> {
        void onProgress(int done, int total);

        default void onReset() {
        }

        default void onFailed() {
        }

        void onResult(T result);
    }
}
