/*
 * Posts one protobuf request body to a fixed URL over HttpURLConnection, reads the response to its
 * end, and passes the HTTP status back to the request. An IOException at any step is logged, and
 * the status stays -1. The connection is closed in the finally block before handleResponse is
 * called.
 */
package com.briravik.android.internal;

import android.util.Log;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SyncProtobufSender<T extends MessageLite> implements ProtobufRequestSender<T> {
    private final URL endpoint;

    public SyncProtobufSender(URL endpoint) {
        this.endpoint = endpoint;
    }

    public SyncProtobufSender(String endpoint) throws MalformedURLException {
        this.endpoint = new URL(endpoint);
    }

    @Override
    public void send(final ProtobufRequest<T> req) {
        // -1 is what handleResponse receives when opening, writing or reading the status fails
        // with an IOException.
        int status = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) endpoint.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-protobuf");
            conn.setDoOutput(true);

            // The body stream is closed before connect() and the status read, so the request is
            // complete before the response is awaited.
            try (OutputStream os = conn.getOutputStream()) {
                req.writeTo(os);
            }

            conn.connect();

            // Read first: on error statuses getInputStream throws, and the status still reaches
            // handleResponse below. A failed connection leaves it at -1.
            status = conn.getResponseCode();
            try (InputStream is = conn.getInputStream()) {
                // suck down the rest of the input stream.
                byte[] buf = new byte[4096];
                // The bytes are thrown away. The loop only makes sure the whole response is
                // consumed before disconnect().
                while (is.read(buf) != -1) {
                }
            }
        } catch (IOException e) {
            Log.w("Heap", "Error connecting to " + endpoint + ": " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // This runs outside the try, so it also runs after a failure, with either the server's
        // status or -1.
        req.handleResponse(status, endpoint);
    }
}
