/*
 * Measures how many bytes an installed package occupies on the storage volume that holds a given
 * path, using StorageStatsManager, which needs Android 8.0 or later. getAppStorageSize resolves
 * the package to its UID with getAppUid and the path to a volume UUID, then queries the stats for
 * that UID.
 */
package app.melvimex;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;

public class AppStorageUtil {

    @TargetApi(Build.VERSION_CODES.O)
    public static long getAppStorageSize(Context context, File path, String pkgName) {

        long appStorageSize = 0;

        try {
            // Init
            StorageStatsManager storageStatsManager = (StorageStatsManager) context
                    .getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);

            // Query
            StorageStats storageStats = storageStatsManager.queryStatsForUid(
                    storageManager.getUuidForPath(path), AppStorageUtil.getAppUid(context, pkgName));
            // Sum of APK and data bytes for the UID; the data bytes already hold the cache, e.g.
            // 40 MB + 12 MB = 52 MB.
            appStorageSize = storageStats.getAppBytes() + storageStats.getDataBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return appStorageSize;
    }

    public static int getAppUid(Context context, String appInfo) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Returns the package's Linux UID, or -1 with the stack trace printed when the package
            // is not found or the lookup fails.
            applicationInfo = pm.getApplicationInfo(appInfo, PackageManager.GET_META_DATA);
            return applicationInfo.uid;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


}
