/*
 * Reads settings from Parse's locally held config and falls back to defaults parsed from an XML
 * resource. One shared instance is used. applySettings must run before the fallbacks exist, since
 * defaultMap stays null until then. It also starts a background config fetch when the last one is
 * older than the given interval. The getters themselves read only the config ParseConfig last
 * stored and never wait on the network.
 */
package ad.remote;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import app.util.SpUtils;

import com.batch.clean.jisu.MainApplication;
import com.parse.ParseConfig;

import java.util.Map;

import common.util.XmlDefaultsParser;

/** Wrapper for remote config settings. */
public class ParseRemoteConfig {

    /**
     * Filled only by applySettings and null until then, so both getters return their "missing"
     * value when the remote config lacks the key.
     */
    public Map<String, String> defaultMap;

    public static class SingletonHolder {
        public static ParseRemoteConfig instance = new ParseRemoteConfig();
    }

    public static ParseRemoteConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * -1 doubles as "missing": a remote value of exactly -1 is treated as absent and the default
     * is used instead. A default that isn't an integer makes parseInt throw NumberFormatException.
     */
    public int getInt(String key) {
        int returnValue = ParseConfig.getCurrentConfig().getInt(key, -1);
        if (returnValue != -1) {
            return returnValue;
        }

        if (null == defaultMap) {
            return -1;
        }

        String value = defaultMap.get(key);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        return Integer.parseInt(value);

    }

    /**
     * An empty remote string counts as missing, so "" from the config falls back to the XML
     * default; the result is null when neither source has the key.
     */
    @Nullable
    public String getString(String key) {
        String returnValue = ParseConfig.getCurrentConfig().getString(key);

        if (!TextUtils.isEmpty(returnValue))
            return returnValue;
        if (null == defaultMap) {
            return null;
        }

        return defaultMap.get(key);
    }

    /**
     * The argument is in seconds, as the settings take it. The timestamp is written before the
     * background fetch starts, so a failed fetch still waits a full interval.
     */
    public final void refreshIfStale(int intervalSeconds) {
        String KEY_LAST_REFRESH_TIME_CONFIG = "last_refresh_time_config";

        long lastMillis = SpUtils.getInstance().getLong(KEY_LAST_REFRESH_TIME_CONFIG);

        // Multiplying by 1000L keeps the product in long arithmetic; for example, 43200 seconds
        // becomes 43,200,000 ms.
        if ((System.currentTimeMillis() - lastMillis) >= intervalSeconds * 1000L) {
            SpUtils.getInstance().putLongNow(KEY_LAST_REFRESH_TIME_CONFIG, System.currentTimeMillis());
            ParseConfig.getInBackground();
        }
    }

    /**
     * A zero field means "not set": a zero resource id keeps the current defaults, and a zero
     * interval skips the refresh check.
     */
    public void applySettings(ConfigSettings settings) {
        if (ConfigSettings.getDefaultsResId(settings) != 0) {
            defaultMap = XmlDefaultsParser.parse(MainApplication.getInstance(), ConfigSettings.getDefaultsResId(settings));
            Log.i("ParseRemoteConfig", "setConfigSettingsAsync defaultMap: " + defaultMap);
        }

        if (ConfigSettings.getRefreshInterval(settings) != 0) {
            refreshIfStale(ConfigSettings.getRefreshInterval(settings));
        }
    }

    /**
     * The chained setters return the same object and build just returns it, so the settings stay
     * mutable after build.
     */
    public static class ConfigSettings {
        public int defaultsResId;
        public int refreshInterval;

        public ConfigSettings setDefaultsResId(@XmlRes int resId) {
            defaultsResId = resId;
            return this;
        }

        public ConfigSettings setRefreshInterval(int seconds) {
            refreshInterval = seconds;
            return this;
        }

        public ConfigSettings build() {
            return this;
        }

        public static int getDefaultsResId(ConfigSettings settings) {
            return settings.defaultsResId;
        }

        public static int getRefreshInterval(ConfigSettings settings) {
            return settings.refreshInterval;
        }
    }
}
