/*
 * Stand-in for the Parse SDK (com.parse), which no registry serves here: the Parse server's part,
 * kept on this machine in one JSON file, parse_store.json in the app's files directory:
 *
 *   {"classes": {"<class name>": [{"<key>": <value>, ...}, ...], ...},
 *    "config": {"<key>": <value>, ...}}
 *
 * ParseObject.saveInBackground appends a row to its class; ParseQuery reads rows back;
 * ParseConfig reads "config". Every read and write runs in order on one background thread.
 */
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalStore {

    private static final String FILE_NAME = "parse_store.json";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "parse-local-store");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile File file;

    private LocalStore() {
    }

    static void open(File filesDir) {
        file = new File(filesDir, FILE_NAME);
    }

    /**
     * Runs the task on the store's thread and waits for its result.
     */
    static <V> V call(Callable<V> task) throws ParseException {
        try {
            return executor.submit(task).get();
        } catch (ExecutionException e) {
            throw new ParseException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ParseException(e);
        }
    }

    /**
     * Runs the task on the store's thread without waiting.
     */
    static void post(Runnable task) {
        executor.execute(task);
    }

    static JSONObject read() throws IOException, JSONException {
        File store = requireFile();
        if (!store.exists()) {
            return new JSONObject();
        }
        byte[] bytes = new byte[(int) store.length()];
        try (InputStream in = new FileInputStream(store)) {
            int offset = 0;
            int count;
            while (offset < bytes.length && (count = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += count;
            }
        }
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    static void write(JSONObject root) throws IOException {
        try (OutputStream out = new FileOutputStream(requireFile())) {
            out.write(root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static JSONArray rows(JSONObject root, String className) {
        JSONObject classes = root.optJSONObject("classes");
        JSONArray rows = classes == null ? null : classes.optJSONArray(className);
        return rows == null ? new JSONArray() : rows;
    }

    static void append(String className, JSONObject row) throws IOException, JSONException {
        JSONObject root = read();
        JSONObject classes = root.optJSONObject("classes");
        if (classes == null) {
            classes = new JSONObject();
            root.put("classes", classes);
        }
        classes.put(className, rows(root, className).put(row));
        write(root);
    }

    private static File requireFile() {
        File store = file;
        if (store == null) {
            throw new IllegalStateException("Parse.initialize(Context) has not been called");
        }
        return store;
    }
}
