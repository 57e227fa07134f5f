/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here: one row of a class,
 * saved to and read back from the local store (see LocalStore). Written from the app's callers.
 */
package com.parse;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParseObject {

    private final String className;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    ParseObject(String className, JSONObject row) {
        this(className);
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.opt(key);
            if (value != JSONObject.NULL) {
                values.put(key, value);
            }
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    Object get(String key) {
        return values.get(key);
    }

    /**
     * Appends this object as a new row of its class in the local store; returns at once.
     */
    public void saveInBackground() {
        final JSONObject row = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                row.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        } catch (JSONException e) {
            Log.w("ParseObject", "save " + className + " failed", e);
            return;
        }
        LocalStore.post(() -> {
            try {
                LocalStore.append(className, row);
            } catch (Exception e) {
                Log.w("ParseObject", "save " + className + " failed", e);
            }
        });
    }
}
