// Stand-in adapter over OkHttp's client (com.squareup.okhttp3:okhttp) in the project's call shape: the project
// names no amounts, so each timeout is DEFAULT_TIMEOUT_SECONDS and retry on connection failure is on; every
// client shares one OkHttp pool and dispatcher. newWebSocket opens a real websocket and bridges OkHttp's
// listener callbacks to the project's WebSocketListener, always passing the one WebSocket it returned.
package websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class WebSocketClientBuilder {

    // The amount for readTimeout(TimeUnit) and connectTimeout(TimeUnit), in seconds.
    private static final long DEFAULT_TIMEOUT_SECONDS = 10;

    private static OkHttpClient sharedClient;

    private final OkHttpClient.Builder builder;
    private OkHttpClient client;

    public WebSocketClientBuilder() {
        this(sharedClient().newBuilder());
    }

    private WebSocketClientBuilder(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    private static synchronized OkHttpClient sharedClient() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }
        return sharedClient;
    }

    public WebSocketClientBuilder newBuilder() {
        OkHttpClient base = client != null ? client : builder.build();
        return new WebSocketClientBuilder(base.newBuilder());
    }

    public WebSocketClientBuilder readTimeout(TimeUnit unit) {
        // The amount is always 10 seconds converted into the given unit, unlike OkHttp, whose
        // builder takes the amount. Convert truncates, so TimeUnit.MINUTES gives 0, which OkHttp
        // treats as no timeout.
        builder.readTimeout(unit.convert(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS), unit);
        return this;
    }

    public WebSocketClientBuilder connectTimeout(TimeUnit unit) {
        builder.connectTimeout(unit.convert(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS), unit);
        return this;
    }

    public WebSocketClientBuilder retryOnConnectionFailure() {
        // Always true, where OkHttp's builder takes the flag; OkHttp already defaults to true.
        builder.retryOnConnectionFailure(true);
        return this;
    }

    public WebSocketClientBuilder build() {
        // Returns this, not an OkHttpClient as OkHttp does. Setters called afterwards reach
        // newWebSocket only after another build().
        client = builder.build();
        return this;
    }

    public WebSocket newWebSocket(WebSocketRequest request, WebSocketListener listener) {
        OkHttpClient current = client != null ? client : builder.build();
        OkHttpWebSocket webSocket = new OkHttpWebSocket();
        webSocket.attach(current.newWebSocket(request.request, new Bridge(webSocket, listener)));
        return webSocket;
    }

    // The project's WebSocket over one okhttp3.WebSocket (attached as soon as OkHttp hands it over).
    private static final class OkHttpWebSocket implements WebSocket {

        private okhttp3.WebSocket delegate;
        private boolean cancelled;

        synchronized void attach(okhttp3.WebSocket webSocket) {
            if (delegate != null) {
                return;
            }
            delegate = webSocket;
            if (cancelled) {
                webSocket.cancel();
            }
        }

        @Override
        public boolean send(String text) {
            okhttp3.WebSocket current;
            synchronized (this) {
                current = delegate;
            }
            return current != null && current.send(text);
        }

        @Override
        public void cancel() {
            okhttp3.WebSocket current;
            synchronized (this) {
                cancelled = true;
                current = delegate;
            }
            if (current != null) {
                current.cancel();
            }
        }
    }

    // Hands OkHttp's callbacks on in the project's shapes (the Response arguments are dropped).
    private static final class Bridge extends okhttp3.WebSocketListener {

        private final OkHttpWebSocket webSocket;
        private final WebSocketListener listener;

        Bridge(OkHttpWebSocket webSocket, WebSocketListener listener) {
            this.webSocket = webSocket;
            this.listener = listener;
        }

        @Override
        public void onOpen(okhttp3.WebSocket okWebSocket, Response response) {
            webSocket.attach(okWebSocket);
            listener.onOpen(webSocket);
        }

        @Override
        public void onMessage(okhttp3.WebSocket okWebSocket, String text) {
            listener.onMessage(webSocket, text);
        }

        @Override
        public void onClosing(okhttp3.WebSocket okWebSocket, int code, String reason) {
            listener.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(okhttp3.WebSocket okWebSocket, int code, String reason) {
            listener.onClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(okhttp3.WebSocket okWebSocket, Throwable t, Response response) {
            webSocket.attach(okWebSocket);
            listener.onFailure(webSocket, t);
        }
    }
}
