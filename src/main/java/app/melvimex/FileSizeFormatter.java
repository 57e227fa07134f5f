/*
 * Formats byte counts for display in three styles: binary units split into number and unit,
 * decimal (1000-based) units rounded up, and binary units as one string. Each picks the largest
 * unit the value reaches and drops the decimals once the value in MB or KB exceeds 100.
 * String.format is called without a locale, so the decimal separator follows the device's default
 * locale.
 */
package app.melvimex;

import android.util.Pair;

public class FileSizeFormatter {

    /**
     * 根据给定的字节数返回其单位
     *
     * @param value
     * @return
     */
    public static Pair<String, String> formatSizeWithUnit(final long value) {
        long gigabyte = 1073741824;
        Pair<String, String> pair;
        // For example, 1536 bytes gives ("1.5", "KB"), and 150 × 1,048,576 bytes gives ("150",
        // "MB"). Under 1024 bytes the count stays whole, so 512 gives ("512", "B").
        if (value >= gigabyte) {
            pair = new Pair<>(String.format("%.2f", value / (float) gigabyte), "GB");
        } else if (value >= 1048576) {
            pair = new Pair<>(String.format(value / 1048576.0f > 100
                    ? "%.0f" : "%.1f", value / 1048576.0f), "MB");
        } else if (value >= 1024) {
            pair = new Pair<>(String.format(value / 1024.0f > 100
                    ? "%.0f" : "%.1f", value / 1024.0f), "KB");
        } else {
            pair = new Pair<>(String.format("%d", value), "B");
        }
        return pair;
    }

    /**
     * 根据给定的字节数，取小数保留1位，进一法
     *
     * @param fileSize 文件的字节数
     * @return
     */
    public static String formatSizeCeil(long fileSize) {
        String sizeStr = "";
        long divider = 1000;
        if (fileSize >= divider * divider * divider) {
            // Rounds up to one decimal, so 1,200,000,000 bytes gives "1.20GB" and 1,230,000,000
            // gives "1.30GB".
            double gb = Math.ceil(fileSize / (divider * divider * divider / 10.0)) / 10;
            sizeStr = String.format("%.2fGB", gb);
        } else if (fileSize >= divider * divider) {
            // 向上进一
            float mb = fileSize / ((float) (divider * divider));
            // Up to 100 it rounds up to one decimal, so 1,230,000 bytes gives "1.3MB"; above, to a
            // whole number. Exactly 100 MB stays "100.0MB".
            sizeStr = String.format(mb > 100 ? "%.0fMB" : "%.1fMB",
                    mb > 100 ? Math.ceil(mb) : Math.ceil(fileSize / (divider * divider / 10.0)) / 10);
        } else if (fileSize >= divider) {
            // Unlike the larger units, this one is not rounded up and uses the format's ordinary
            // rounding: 1,500 bytes gives "1.5KB" and 150,000 gives "150KB".
            float kb = fileSize / ((float) divider);
            sizeStr = String.format(kb > 100 ? "%.0fKB" : "%.1fKB", kb);
        } else {
            sizeStr = String.format("%dB", fileSize);
        }

        return sizeStr;
    }


    /**
     * 根据给定的字节数，取小数保留1位
     *
     * @param fileSize 文件的字节数
     * @return
     */
    public static String formatSizeString(long fileSize) {
        String sizeStr;
        // Uses the same thresholds as formatSizeWithUnit with the unit appended, so 1,572,864
        // bytes gives "1.5MB".
        if (fileSize >= 1024 * 1024 * 1024) {
            sizeStr = String.format("%.2fGB", fileSize / (float) (1024 * 1024 * 1024));
        } else if (fileSize >= 1024 * 1024) {
            // 小数点后保留一位
            float mb = fileSize / ((float) (1024 * 1024));
            sizeStr = String.format(mb > 100 ? "%.0fMB" : "%.1fMB", mb);
        } else if (fileSize >= 1024) {
            float kb = fileSize / ((float) 1024);
            sizeStr = String.format(kb > 100 ? "%.0fKB" : "%.1fKB", kb);
        } else {
            sizeStr = String.format("%dB", fileSize);
        }

        return sizeStr;
    }

}
