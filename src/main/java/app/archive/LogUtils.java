/*
 * Logging stub whose log method discards every message it is given.
 */
package app.archive;

public class LogUtils {
    public static void log(String message) {}
}
