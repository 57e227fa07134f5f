/*
 * Builds a Google search URL from text, adds a timestamp query parameter to URLs, and checks
 * whether text ends in a top-level domain from a fixed list.
 */
package app.melvimex;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UrlUtil {
    static {
        // 编译后未被使用
        Pattern.compile("[`@#':;,\\[\\]/！!￥%…&*（）()$—+|{}【】‘；：”“’~。，.、？?\" ]");
    }

    /**
     * Matches from the first "?" to the end, so a match means the URL already has a query string.
     */
    public static final Pattern QUERY_PATTERN = Pattern.compile("\\?.*");

    public static String[] DOMAIN_SUFFIXES = {".com", ".xyz", ".net", ".top", ".tech", ".org"
            , ".gov", ".edu", ".ink", ".red", ".int", ".mil", ".cn", ".cc", ".tv", ".biz"};
    public static Map<String, String> suffixCache = new HashMap<>();

    public static String buildSearchUrl(String text) {
        // text is inserted URL-encoded into both q and oq.
        String url = "https://www.google.com/search?&q={SEARCHKEY}&oq={SEARCHKEY}";
        url = url.replace("{SEARCHKEY}", Uri.encode(text));
        return url.trim();
    }

    public static String appendTimestamp(@NonNull String url) {
        if (QUERY_PATTERN.matcher(url).find()) {
            // Only an existing "&t=" prevents a second timestamp; otherwise each call appends the
            // current time in milliseconds.
            if (!url.contains("&t=")) {
                url = url + "&t=" + System.currentTimeMillis();
            }
        } else {
            url = url + "?t=" + System.currentTimeMillis();
        }
        return url;
    }

    public static boolean hasDomainSuffix(String url) {
        // The lookup map is filled from DOMAIN_SUFFIXES on first use, and only its keys are
        // checked.
        if (suffixCache.isEmpty()) {
            for (int i = 0; i < DOMAIN_SUFFIXES.length; i++) {
                String suffix = DOMAIN_SUFFIXES[i];
                suffixCache.put(suffix, i + "");
            }
        }
        int index = url.lastIndexOf(".");
        if (index != -1) {
            String domainSuffix = "." + url.substring(index + 1);
            return suffixCache.containsKey(domainSuffix);
        }
        return false;
    }
}
