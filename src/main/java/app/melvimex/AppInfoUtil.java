/*
 * Wraps PackageManager lookups and a Play Store intent for use across the app. Each lookup catches
 * its own failure and returns a fallback: null application info, the default activity icon, 0 for
 * install time and version code, and at least 1 for day counts. getInstallDays feeds
 * getFirstInstallTime into daysSince, so if the install-time lookup fails and returns 0, the days
 * are counted from the epoch. rateApp passes the app's own package to openMarketPage.
 */
package app.melvimex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * app相关工具类
 */
public class AppInfoUtil {
    /**
     * Returns null for a missing package or any other failure, so callers must check the result.
     */
    public static ApplicationInfo getApplicationInfo(String packageName, PackageManager pm) {
        try {
            // 0x2000: 包含已卸载但保留数据的应用
            return pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA
                    | PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static Drawable getAppIcon(String pkgName, PackageManager packageManager) {
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException ignore) {
            //伪造出默认图标
            return packageManager.getDefaultActivityIcon();
        } catch (OutOfMemoryError e) {
            // Requests a collection after running out of memory, then falls back to the default
            // icon as the other failures do.
            System.gc();
            return packageManager.getDefaultActivityIcon();
        } catch (Throwable ignore) {
            //伪造出默认图标
            return packageManager.getDefaultActivityIcon();
        }
        return icon;
    }

    /**
     * 根据以首次安装时间为依据计算出安装天数
     *
     * @param context
     * @return
     */
    public static int getInstallDays(Context context) {
        return daysSince(context, getFirstInstallTime(context));
    }

    public static int daysSince(Context context, long fromTime) {
        try {
            long diff = System.currentTimeMillis() - fromTime;
            // A start time at or after the current time, such as after the clock moved backwards,
            // counts as day 1.
            if (diff <= 0) {
                return 1;
            }
            // Counts whole days, truncated: 36 hours gives 1 and 3.5 days gives 3. Anything under
            // a day is raised to 1, so the result is never below 1.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            return days >= 1 ? days : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取安装时间, 毫秒
     *
     * @param context
     * @return
     */
    public static long getFirstInstallTime(Context context) {
        try {
            // Reads the calling app's own package through the application context; flags 0 asks
            // for no extra data.
            PackageInfo packageInfo = context.getApplicationContext().
                    getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检测版本码
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context, String appPkg) {
        PackageInfo info;
        try {
            PackageManager manager = context.getPackageManager();
            // Any failure, including a missing package, falls through to return 0.
            info = manager.getPackageInfo(appPkg, 0);
            if (info != null) {
                return info.versionCode;
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 唤起google play评价页面
     *
     * @param context
     */
    public static void rateApp(Context context) {
        openMarketPage(context, context.getPackageName());
    }

    public static void openMarketPage(Context context, String appPkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pins the intent to the Play Store app. When that app is not installed, startActivity
            // throws, the exception is printed and nothing opens.
            intent.setPackage("com.android.vending");
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
