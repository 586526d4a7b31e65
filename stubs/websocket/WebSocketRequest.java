// Stand-in adapter over OkHttp's request, in the project's builder shape: the websocket url (ws:// or wss://).
package websocket;

import okhttp3.Request;

public class WebSocketRequest {

    final Request request;

    private WebSocketRequest(Request request) {
        this.request = request;
    }

    public static class WebSocketRequestBuilder {

        private final Request.Builder builder = new Request.Builder();

        public WebSocketRequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public WebSocketRequest build() {
            return new WebSocketRequest(builder.build());
        }
    }
}
