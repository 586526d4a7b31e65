/*
 * Sends one blocking POST and returns the status with the whole reply body as UTF-8 text. post
 * configures the connection, writes the encoded body in fixed-length mode, then reads the success
 * or error stream, chosen by status code, through readFully, which drains and closes it. The
 * finally block always disconnects.
 */
package http;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Plain blocking HTTP over HttpURLConnection. Must not run on the main thread.
 */
public final class HttpClient {
    /**
     * Timeouts are in milliseconds: at most 15 s to connect and 15 s waiting on any single read,
     * after which post throws an IOException.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    /**
     * The outcome of one request: the status code and the response body as text ("" when there is
     * none).
     */
    public static final class Response {
        public final int responseCode;
        public final String body;

        Response(int responseCode, String body) {
            this.responseCode = responseCode;
            this.body = body;
        }
    }

    /**
     * POSTs body (UTF-8) to url with the given request headers (null entries skipped;
     * Content-Length always comes from the encoded body). Any HTTP
     * status is returned, not thrown; a bad url or a network failure throws IOException.
     */
    public static Response post(String url, String body, List<Pair<String, String>> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Pair<String, String> header : headers) {
                    if (header == null || header.first == null || header.second == null) {
                        continue;
                    }
                    // The length is set from the encoded bytes below; a caller's value counted in
                    // chars would be wrong for non-ASCII text.
                    if (!"Content-Length".equalsIgnoreCase(header.first)) {
                        connection.setRequestProperty(header.first, header.second);
                    }
                }
            }
            // A null body sends zero bytes. The length counts UTF-8 bytes, so "é" is one char but
            // two bytes.
            byte[] payload = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // This must come before getOutputStream; the body is then streamed unbuffered and must
            // be exactly this many bytes.
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(payload);
                out.flush();
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above put their body on the error stream, which can be null and
            // is then read as an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, readFully(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads 4 KB chunks to end of stream and decodes only at the end, so a multibyte char split
     * between chunks stays whole; the stream is always closed.
     */
    private static String readFully(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
