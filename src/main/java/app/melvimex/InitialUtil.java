/*
 * Derives an index label from text after stripping surrounding whitespace, using pinyin for a
 * leading Chinese character.
 */
package app.melvimex;

import java.util.regex.Pattern;

public class InitialUtil {
    /**
     * Null or blank input gives "". A leading character in U+4E00–U+9FA5 gives its lowercase
     * pinyin. A leading ASCII letter gives the whole trimmed string uppercased, so " hello " gives
     * "HELLO". Anything else gives only the first character.
     */
    public static String getInitial(String str) {
        if (str != null) {
            str = trimSpaces(str);
            if (str.length() > 0) {
                String first = String.valueOf(str.charAt(0));
                if (isChinese(first)) {
                    return PinyinUtil.toPinyin(first).toLowerCase();
                } else if (isLetterStart(str)) {
                    return str.toUpperCase();
                } else {
                    return first;
                }
            }
        }
        return "";
    }

    /**
     * 是否汉字
     *
     * @param str 先取出第一个字符
     * @return true / false
     */
    public static boolean isChinese(String str) {
        return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    public static boolean isLetterStart(String str) {
        char c = str.toCharArray()[0];
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Strips leading and trailing ASCII spaces, ideographic spaces, no-break spaces and other
     * regex whitespace, and keeps inner spaces.
     */
    public static String trimSpaces(String str) {
        return str == null || "".equals(str)
                ? ""
                : str.replaceAll("^[\u3000 \u00a0\\s]*", "").replaceAll("[\u3000 \u00a0\\s]*$", "");
    }
}
