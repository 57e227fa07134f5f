package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.melvimex.AppContextHolder;
import app.melvimex.AppInfoUtil;

public class PackageUtils {

    /** The package's icon, or the system's default icon when it is not installed. */
    public static Drawable getAppIcon(String packageName) {
        return AppInfoUtil.getAppIcon(packageName, AppContextHolder.getContext().getPackageManager());
    }

    /** The package's label, or the package name itself when it is not installed. */
    public static String getAppLabel(String packageName) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        ApplicationInfo info = AppInfoUtil.getApplicationInfo(packageName, pm);
        return info != null ? pm.getApplicationLabel(info).toString() : packageName;
    }

    /** This app's own package name. */
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }
}
