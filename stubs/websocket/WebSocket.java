// Stand-in adapter over OkHttp's websocket: the project's view of one connection (wraps an okhttp3.WebSocket).
package websocket;

/**
 * Has no close(code, reason), queueSize or binary send, all of which OkHttp's WebSocket offers.
 */
public interface WebSocket {

    boolean send(String text);

    void cancel();
}
