/*
 * Checks strings against URL shapes, returning false on null or on any exception.
 */
package app.melvimex;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static boolean isHttpUrl(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWebUrl(String url) {
        boolean isUrl = false;
        try {
            Pattern WEB_URL_PATTERN = Patterns.WEB_URL;
            Matcher matcher = WEB_URL_PATTERN.matcher(url);

            // matches requires the whole string to fit the pattern, so surrounding text or spaces
            // make it false.
            if (matcher.matches()) {
                isUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUrl;
    }

}
