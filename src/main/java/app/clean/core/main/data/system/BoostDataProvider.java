package app.clean.core.main.data.system;

import android.app.ActivityManager;
import android.content.Context;

import app.melvimex.AppContextHolder;

/**
 * The device's memory as the system reports it (ActivityManager.MemoryInfo), read by the boost
 * screen, the notification, the lock screen, the reminder pop-up and device info.
 */
public class BoostDataProvider {

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info;
    }

    /** Bytes. */
    public static long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    /** Bytes. */
    public static long getAvailableMemory() {
        return getMemoryInfo().availMem;
    }

    /** 0..100; 0 when the system reports no total. */
    public static int getUsedMemoryPercent() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
