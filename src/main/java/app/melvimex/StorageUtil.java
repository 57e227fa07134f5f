/*
 * Reports device storage figures. getStorageStats adds the external storage and system root
 * partitions and rounds the total up to a round capacity with roundToCapacity, while the free
 * space is left exact. It returns null unless external storage is mounted.
 */
package app.melvimex;

import android.os.Environment;

/**
 * 存储相关工具类
 */
public class StorageUtil {
    public static String formatSize(long size) {
        return FileSizeFormatter.formatSizeString(size);
    }

    /**
     * 获取存储空间信息, 返回的TimePair中存放的不是时间, 而是总容量(sum)和可用空间(avail)
     *
     * @return 存储未挂载时返回null
     */
    public static TimePair getStorageStats() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            TimePair timePair = new TimePair();
            long sum = Environment.getExternalStorageDirectory().getTotalSpace() + Environment.getRootDirectory().getTotalSpace();
            long totalSpace = roundToCapacity(sum);
            long avail = Environment.getExternalStorageDirectory().getFreeSpace() + Environment.getRootDirectory().getFreeSpace();
            timePair.startMillis = totalSpace;
            timePair.endMillis = avail;
            return timePair;
        } else {
            return null;
        }
    }

    /**
     * 对存储空间进行向上取整
     *
     * @param capacity
     * @return roundCapacity
     */
    public static long roundToCapacity(long capacity) {
        // Tries 1, 2, 4 … 512, first times 1, then times 1000, then times 1,000,000 and so on, and
        // returns the first value that is at least capacity. For example, 110,000,000,000 gives
        // 128,000,000,000, and a capacity of 1 or less gives 1.
        long base = 1;
        long multiple = 1L;

        while (true) {
            long roundCapacity = multiple * base;
            if (roundCapacity >= capacity) {
                return roundCapacity;
            }
            base <<= 1;
            if (base > 512) {
                base = 1;
                multiple *= 1000L;
            }
        }
    }

}
