package app.melvimex;

import android.icu.text.Transliterator;
import android.os.Build;

public class PinyinUtil {

    private static Transliterator transliterator;

    /**
     * Chinese characters to pinyin without tone marks ("微信" gives "wei xin"); other text comes
     * back as it is. Before Android 10, which has no Transliterator, all text comes back as it is.
     */
    public static synchronized String toPinyin(String text) {
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-Ascii");
        }
        return transliterator.transliterate(text);
    }
}
