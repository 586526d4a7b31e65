/*
 * Runs HttpFetcher.fetch against a local MockWebServer whose four queued responses are served in
 * order: a two-line body, a 400, a 500 and an empty 200. It then fetches once more after shutdown.
 * Only the first fetch gives a body, with its line breaks dropped, and the error listener is
 * expected to hear only the 400.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @Test
    public void getReturnsBodyWithoutLineBreaksOrNull() throws Exception {
        List<String> errors = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("line one\nline two\r\n"));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("bad"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.enqueue(new MockResponse());
        // Port 0 lets the system pick a free port; url() below reports the chosen one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/config").toString();
        try {
            assertEquals("line oneline two", HttpFetcher.fetch(url, errors::add));
            assertEquals("GET", server.takeRequest().getMethod());
            assertNull(HttpFetcher.fetch(url, errors::add)); // 400: told to the listener
            assertNull(HttpFetcher.fetch(url, errors::add)); // other errors: null only
            assertNull(HttpFetcher.fetch(url, errors::add)); // empty body
        } finally {
            server.shutdown();
        }
        // After shutdown nothing listens on the port, so this checks that a connection failure
        // gives null without telling the listener.
        assertNull(HttpFetcher.fetch(url, errors::add));     // nobody listening
        assertEquals(Arrays.asList("Bad Request - 400"), errors);
    }
}
