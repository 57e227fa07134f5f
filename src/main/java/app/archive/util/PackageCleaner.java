package app.archive.util;

import android.app.ActivityManager;
import android.content.Context;

import app.melvimex.AppContextHolder;

/**
 * Stops an app by ending its background processes (permission KILL_BACKGROUND_PROCESSES).
 */
public class PackageCleaner {

    public static void clean(String packageName) {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.killBackgroundProcesses(packageName);
        }
    }
}
