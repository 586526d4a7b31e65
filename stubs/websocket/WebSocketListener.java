// Stand-in adapter over OkHttp's websocket listener, in the project's shapes (no Response arguments);
// WebSocketClientBuilder bridges okhttp3.WebSocketListener callbacks to it. Every callback is a no-op to override.
package websocket;

public abstract class WebSocketListener {

    public WebSocketListener() {
    }

    public void onOpen(WebSocket webSocket) {
    }

    /**
     * Binary frames get no callback here, unlike OkHttp's ByteString onMessage.
     */
    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable t) {
    }
}
