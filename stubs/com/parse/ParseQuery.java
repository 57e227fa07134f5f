/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here: a query over the rows
 * of one class in the local store (see LocalStore). Written from the app's callers.
 */
package com.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {

    private final String className;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /**
     * Blocks until the store has been read; rows saved earlier are included.
     */
    @SuppressWarnings("unchecked")
    public List<T> find() throws ParseException {
        return LocalStore.call(() -> {
            JSONArray rows = LocalStore.rows(LocalStore.read(), className);
            List<T> found = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                ParseObject object = new ParseObject(className, row);
                if (matches(object)) {
                    found.add((T) object);
                }
            }
            return found;
        });
    }

    public T getFirst() throws ParseException {
        List<T> found = find();
        if (found.isEmpty()) {
            throw new ParseException("no results found for query");
        }
        return found.get(0);
    }

    private boolean matches(ParseObject object) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            Object wanted = condition.getValue();
            Object value = object.get(condition.getKey());
            if (wanted instanceof Number && value instanceof Number) {
                if (((Number) wanted).doubleValue() != ((Number) value).doubleValue()) {
                    return false;
                }
            } else if (wanted == null ? value != null : !wanted.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
