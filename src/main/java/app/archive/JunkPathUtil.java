package app.archive;

import android.os.Environment;

import app.clean.main.core.archive.scan.JunkScanResult;
import app.util.PackageUtils;

import java.io.File;

/**
 * Paths of the junk-rule database (JunkCacheDatabase, table app_cache) on the device.
 */
public class JunkPathUtil {

    private static final JunkPathUtil INSTANCE = new JunkPathUtil();

    public static JunkPathUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A row's app_cache_path is the package's cache folder under the shared storage root, the
     * same for every package; this gives its absolute path.
     */
    public String getCacheDirPath(String appCachePath, String pkgName) {
        return new File(Environment.getExternalStorageDirectory(), appCachePath).getAbsolutePath();
    }

    /**
     * The files under the cache folder, as one result named after the app. Null when the folder
     * holds no file.
     */
    public JunkScanResult scanCacheDir(String cacheDirPath, String pkgName) {
        JunkScanResult result = new JunkScanResult();
        collectFiles(new File(cacheDirPath), result);
        if (result.getFiles().isEmpty()) {
            return null;
        }
        result.setPackageName(pkgName);
        result.setName(PackageUtils.getAppLabel(pkgName));
        return result;
    }

    private void collectFiles(File file, JunkScanResult result) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, result);
            } else {
                result.getFiles().add(child);
                result.setSize(result.getSize() + child.length());
            }
        }
    }
}
