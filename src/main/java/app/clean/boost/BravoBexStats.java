package app.clean.boost;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import app.archive.JunkPathUtil;
import app.archive.db.JunkCacheDatabase;
import app.clean.main.core.archive.scan.JunkScanResult;
import app.clean.main.core.archive.scan.ScanCategory;
import app.common.ThreadPools;
import app.melvimex.AppContextHolder;
import app.melvimex.AppInfoUtil;
import app.melvimex.ExternalStorageUtils;
import app.util.Logger;
import app.util.SpUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The junk engine. startScan sorts what lies on the shared storage into five categories:
 * "ad" (ad SDK folders at the storage root), "app_cache" (the cache folders that the junk-rule
 * database names for installed packages), "redisual" (Android/data folders of packages not
 * installed), "apk" (APK files) and "big_file" (other files of BIG_FILE_SIZE or more); the last
 * two come from one walk over the rest of the storage. cleanJunk takes the groups the user
 * confirmed, and startClean deletes their checked items. The work runs on the io scheduler;
 * every callback comes on the main thread.
 */
public class BravoBexStats {

    private static final String TAG = "BravoBexStats";

    /**
     * Folders at the storage root that ad SDKs download into.
     */
    private static final String[] AD_FOLDERS = {"GDTDOWNLOAD", "ByteDownload", "TTCache"};

    /**
     * A file of 50 MB or more is a big file.
     */
    private static final long BIG_FILE_SIZE = 50L * 1024 * 1024;

    /**
     * The total of bytes cleaned, shown in Settings.
     */
    private static final String KEY_TOTAL_CLEAN_SIZE = "com.batch.clean.jisu.key_total_clean_size";

    private static final BravoBexStats INSTANCE = new BravoBexStats();

    private List<ScanCategory> categories = new ArrayList<>();

    public static BravoBexStats getInstance() {
        return INSTANCE;
    }

    /**
     * The groups of the last scan, or those last given to cleanJunk.
     */
    public List<ScanCategory> getCategories() {
        return categories;
    }

    /**
     * Scans the storage: each folder walked is told through onScanPath, each category through
     * onCategoryReady and onSizeFound (its size), and at the end the categories that hold
     * anything through onGroupsReady. Everything found starts checked except big files.
     */
    public void startScan(ScanCallback callback) {
        Completable.fromAction(() -> {
            List<ScanCategory> groups = scan(callback);
            ThreadPools.post(() -> {
                categories = groups;
                callback.onGroupsReady(groups);
            });
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, e -> Logger.error(TAG, e));
    }

    /**
     * Takes the groups to clean; startClean deletes their checked items.
     */
    public void cleanJunk(List<ScanCategory> groups) {
        categories = groups;
    }

    /**
     * Deletes the checked items of the groups given to cleanJunk: each file through onStatus,
     * each category through onCategory once its items are gone, then onComplete. The bytes
     * cleaned are added to the total.
     */
    public void startClean(CleanCallback callback) {
        final List<ScanCategory> groups = categories;
        Completable.fromAction(() -> {
            Context context = AppContextHolder.getContext();
            long cleaned = 0;
            for (ScanCategory category : groups) {
                for (JunkScanResult result : category.getItems()) {
                    if (!result.isSelected()) {
                        continue;
                    }
                    for (File file : result.getFiles()) {
                        ThreadPools.post(() -> callback.onStatus(file.getAbsolutePath()));
                        ExternalStorageUtils.deleteFile(file, context);
                    }
                    cleaned += result.getSize();
                }
                ThreadPools.post(() -> callback.onCategory(category));
            }
            recordCleanSize(cleaned);
            ThreadPools.post(callback::onComplete);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, e -> Logger.error(TAG, e));
    }

    /**
     * Adds the bytes a cleaner freed to the total that Settings shows.
     */
    public void recordCleanSize(long bytes) {
        long total = SpUtils.getInstance().getLong(KEY_TOTAL_CLEAN_SIZE, 0L);
        SpUtils.getInstance().putLongNow(KEY_TOTAL_CLEAN_SIZE, total + bytes);
    }

    private List<ScanCategory> scan(ScanCallback callback) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        File root = Environment.getExternalStorageDirectory();
        ScanCategory cache = new ScanCategory("app_cache");
        ScanCategory apk = new ScanCategory("apk");
        ScanCategory bigFile = new ScanCategory("big_file");
        ScanCategory ad = new ScanCategory("ad");
        ScanCategory residual = new ScanCategory("redisual");
        // Folders that a category has taken: the walk for APKs and big files skips them.
        Set<File> taken = new HashSet<>();

        for (String name : AD_FOLDERS) {
            File dir = new File(root, name);
            if (dir.isDirectory()) {
                addFolder(ad, dir, callback);
                taken.add(dir);
            }
        }
        report(ad, callback);

        SQLiteDatabase db = JunkCacheDatabase.openDatabase();
        if (db != null) {
            try (Cursor cursor = db.rawQuery("select pkg_name, app_cache_path from app_cache", null)) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(0);
                    String path = JunkPathUtil.getInstance().getCacheDirPath(cursor.getString(1), pkg);
                    if (!isInstalled(pm, pkg)) {
                        continue;
                    }
                    ThreadPools.post(() -> callback.onScanPath(path));
                    JunkScanResult result = JunkPathUtil.getInstance().scanCacheDir(path, pkg);
                    if (result != null) {
                        add(cache, result);
                        taken.add(new File(path));
                    }
                }
            } finally {
                db.close();
            }
        }
        report(cache, callback);

        File[] dataDirs = new File(root, "Android/data").listFiles();
        if (dataDirs != null) {
            for (File dir : dataDirs) {
                if (dir.isDirectory() && !isInstalled(pm, dir.getName())) {
                    addFolder(residual, dir, callback);
                    taken.add(dir);
                }
            }
        }
        report(residual, callback);

        walk(root, taken, apk, bigFile, pm, callback);
        report(apk, callback);
        report(bigFile, callback);

        List<ScanCategory> groups = new ArrayList<>();
        for (ScanCategory category : Arrays.asList(cache, apk, bigFile, ad, residual)) {
            if (!category.getItems().isEmpty()) {
                groups.add(category);
            }
        }
        return groups;
    }

    private void walk(File dir, Set<File> taken, ScanCategory apk, ScanCategory bigFile,
                      PackageManager pm, ScanCallback callback) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        ThreadPools.post(() -> callback.onScanPath(dir.getAbsolutePath()));
        for (File child : children) {
            if (taken.contains(child)) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, taken, apk, bigFile, pm, callback);
            } else if (child.getName().toLowerCase().endsWith(".apk")) {
                add(apk, apkResult(child, pm));
            } else if (child.length() >= BIG_FILE_SIZE) {
                JunkScanResult result = new JunkScanResult();
                result.getFiles().add(child);
                result.setSize(child.length());
                result.setName(child.getName());
                add(bigFile, result);
            }
        }
    }

    /**
     * An APK that the package manager cannot read is damaged (2); else installed (0) or not (1).
     */
    private JunkScanResult apkResult(File file, PackageManager pm) {
        JunkScanResult result = new JunkScanResult();
        result.getFiles().add(file);
        result.setSize(file.length());
        result.setName(file.getName());
        result.setVersionName("");
        result.setErrorType(2);
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (info != null && info.applicationInfo != null) {
            // The archive's label and icon are read from its own path.
            info.applicationInfo.sourceDir = file.getPath();
            info.applicationInfo.publicSourceDir = file.getPath();
            result.setName(String.valueOf(info.applicationInfo.loadLabel(pm)));
            result.setIcon(info.applicationInfo.loadIcon(pm));
            result.setPackageName(info.packageName);
            result.setVersionName(info.versionName);
            result.setErrorType(isInstalled(pm, info.packageName) ? 0 : 1);
        }
        return result;
    }

    /**
     * The folder as one item, named after it, deleted whole.
     */
    private void addFolder(ScanCategory category, File dir, ScanCallback callback) {
        ThreadPools.post(() -> callback.onScanPath(dir.getAbsolutePath()));
        JunkScanResult result = new JunkScanResult();
        result.getFiles().add(dir);
        result.setSize(sizeOf(dir));
        result.setName(dir.getName());
        add(category, result);
    }

    private void add(ScanCategory category, JunkScanResult result) {
        result.setSelected(!"big_file".equals(category.getKey()));
        category.getItems().add(result);
    }

    private void report(ScanCategory category, ScanCallback callback) {
        long size = 0;
        for (JunkScanResult result : category.getItems()) {
            size += result.getSize();
        }
        category.setState("big_file".equals(category.getKey()) ? 0 : 2);
        final long found = size;
        ThreadPools.post(() -> {
            callback.onCategoryReady(category);
            callback.onSizeFound(found);
        });
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static boolean isInstalled(PackageManager pm, String pkg) {
        return AppInfoUtil.getApplicationInfo(pkg, pm) != null;
    }

    public interface ScanCallback {
        void onGroupsReady(List<ScanCategory> groups);

        void onScanPath(String path);

        void onCategoryReady(ScanCategory category);

        void onSizeFound(long size);
    }

    public interface CleanCallback {
        void onStatus(String msg);

        void onCategory(ScanCategory category);

        void onComplete();
    }
}
