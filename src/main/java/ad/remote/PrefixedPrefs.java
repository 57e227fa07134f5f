/*
 * Stores ints under keys prefixed with today's date and "*". Each counter therefore reads back as
 * 0 once the date changes, and the entries from earlier days stay in storage.
 */
package ad.remote;

import app.util.DateUtils;
import app.util.SpUtils;

/*
Date store strategy: current date + "*"
 */
public class PrefixedPrefs {

    public static String prefixedKey(String key) {
        return DateUtils.getCurrentDate() + "*" + key;
    }

    /**
     * Returns 0 when nothing was written under today's prefix.
     */
    public static int getPrefixedInt(String key) {
        return SpUtils.getInstance().getInt(prefixedKey(key), 0);
    }

    public static void putPrefixedInt(String key, int value) {
        SpUtils.getInstance().putIntNow(prefixedKey(key), value);
    }

}
