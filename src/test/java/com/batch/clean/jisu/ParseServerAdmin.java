package com.batch.clean.jisu;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The tests' side of the Parse Server that .ci/parse-server starts (server/config.json): REST calls
 * with its master key, which the tests use to set up and read back what the app cannot. The app
 * never has the master key.
 */
public final class ParseServerAdmin {

    private ParseServerAdmin() {
    }

    /** Calls the server at path (below its mount, e.g. "config") and returns its JSON answer. */
    public static JSONObject call(String method, String path, String body) throws Exception {
        JSONObject server = new JSONObject(new String(Files.readAllBytes(Paths.get("server/config.json")), "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) new URL(server.getString("serverURL") + "/" + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("X-Parse-Application-Id", server.getString("appId"));
        http.setRequestProperty("X-Parse-Master-Key", server.getString("masterKey"));
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        if (http.getResponseCode() / 100 != 2) {
            throw new IOException(method + " " + path + ": HTTP " + http.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return new JSONObject(answer.toString("UTF-8"));
    }
}
