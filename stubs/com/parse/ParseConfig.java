/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here: the config values kept
 * under "config" in the local store (see LocalStore). Written from the app's callers.
 */
package com.parse;

import android.util.Log;

import org.json.JSONObject;

public class ParseConfig {

    private static volatile ParseConfig current;

    private final JSONObject params;

    private ParseConfig(JSONObject params) {
        this.params = params;
    }

    /**
     * The config last read from the store; read now if there is none yet.
     */
    public static ParseConfig getCurrentConfig() {
        ParseConfig config = current;
        if (config == null) {
            try {
                config = LocalStore.call(ParseConfig::load);
                current = config;
            } catch (ParseException e) {
                Log.w("ParseConfig", "read config failed", e);
                config = new ParseConfig(new JSONObject());
            }
        }
        return config;
    }

    /**
     * Reads the config from the store again in the background; getCurrentConfig then returns it.
     */
    public static void getInBackground() {
        LocalStore.post(() -> {
            try {
                current = load();
            } catch (Exception e) {
                Log.w("ParseConfig", "read config failed", e);
            }
        });
    }

    private static ParseConfig load() throws Exception {
        JSONObject params = LocalStore.read().optJSONObject("config");
        return new ParseConfig(params == null ? new JSONObject() : params);
    }

    public int getInt(String key, int defaultValue) {
        Object value = params.opt(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public String getString(String key) {
        Object value = params.opt(key);
        return value instanceof String ? (String) value : null;
    }
}
