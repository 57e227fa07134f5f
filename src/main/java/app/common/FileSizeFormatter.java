/*
 * Turns a byte count into a two-decimal figure with a unit, dividing by 1024 per step. The static
 * block fills the unit table and the format before any call runs.
 */
package app.common;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String[] units;
    public static DecimalFormat format;
    public static String[] cachedParts;

    public static String formatSize(long byteNum) {
        double size = (double) byteNum;
        int i;
        // Values of 999.5 or more move up one unit. For example, 1536000 bytes gives 1500 after
        // one step and 1.46 after two, so the result is "1.46MB". 1000 bytes gives "0.98KB".
        for (i = 0; size >= 999.5D; ++i) {
            size /= 1024.0D;
        }

        return format.format(size) + units[i];
    }

    public static String[] formatSizeParts(long byteNum) {
        double size = (double) byteNum;
        int i;
        for (i = 0; size >= 999.5D; ++i) {
            size /= 1024.0D;
        }
        // The same two-element array is returned on every call, so a later call overwrites the
        // parts an earlier caller still holds.
        cachedParts[0] = format.format(size);
        cachedParts[1] = units[i];
        return cachedParts;
    }

    static {
        units = new String[]{"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};
        format = new DecimalFormat("0.00");
        cachedParts = new String[2];
    }
}
