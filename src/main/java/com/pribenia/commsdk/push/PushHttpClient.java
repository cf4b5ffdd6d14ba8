/*
 * Sends one POST of a JSON body to the push server and returns the answer body as UTF-8 text. The
 * address is ServerConfig.serverUrl with the action name appended. Each connect and read waits at
 * most ten seconds, and the connection is closed on success and on failure.
 */
package com.pribenia.commsdk.push;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the push server: POSTs a JSON body to ServerConfig.serverUrl + action and returns the answer as text.
 * Blocking; call it off the UI thread.
 */
public final class PushHttpClient {
    private static final int TIMEOUT_MS = 10000;

    /**
     * The Context is not used and nothing is kept.
     */
    public PushHttpClient(Context context) {
    }

    public String sendRequest(String action, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.serverUrl + action).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Fixed-length mode sends a Content-Length header instead of buffering the body, so
            // the count must equal the bytes written below.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Any status but 200 becomes an IOException carrying the code, so callers handle
            // refusals and network errors the same way.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("push server answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
