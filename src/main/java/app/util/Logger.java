/*
 * Wraps android.util.Log: log, logTagged and debug write at debug level, and the other methods
 * write at verbose, info, warning or error level, passing tag, message and throwable straight
 * through.
 */
package app.util;

import android.util.Log;

/**
 * Static log calls that hand on to android.util.Log. Calls without a tag use TAG.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void warn(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        // The message is the throwable's toString, or "null" when tr is null, because
        // String.valueOf never returns null.
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(Exception e) {
        // Logs under TAG, with the exception's toString as the message, followed by its stack
        // trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
