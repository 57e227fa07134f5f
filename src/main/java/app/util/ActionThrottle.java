package app.util;

/**
 * Remembers when an action last ran, per key, in SpUtils, so that it is not repeated within a
 * given interval.
 */
public class ActionThrottle {

    /** True when at least intervalMillis have passed since recordTimestamp(key); true if never recorded. */
    public static boolean isIntervalExpired(String key, long intervalMillis) {
        return System.currentTimeMillis() - SpUtils.getInstance().getLong(key, 0L) >= intervalMillis;
    }

    public static void recordTimestamp(String key) {
        SpUtils.getInstance().putLongNow(key, System.currentTimeMillis());
    }
}
