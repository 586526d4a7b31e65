/*
 * Checks which step a RouteReuseComparator reports for moving from an existing route (second
 * argument) to a planned one (first), using routes built from host lists; -1 marks an existing
 * route that cannot be extended into the planned one.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.InetAddress;

import org.apache.http.HttpHost;

import org.junit.Test;

public class RouteReuseComparatorTest {

    /** A route through the given hosts; the last one is the target, any before it are proxies. */
    private static Route route(final boolean secure, final boolean tunnelled, final boolean layered, final String... hosts) {
        // Each route answers from its hosts array: the hop count includes the target, and the
        // first host is a proxy only when there are two or more; every route has the same null
        // local address.
        return new Route() {
            public HttpHost getTargetHost() { return new HttpHost(hosts[hosts.length - 1]); }
            public InetAddress getLocalAddress() { return null; }
            public HttpHost getHopHost(int hop) { return new HttpHost(hosts[hop]); }
            public int getHopCount() { return hosts.length; }
            public HttpHost getProxyHost() { return hosts.length > 1 ? new HttpHost(hosts[0]) : null; }
            public boolean isSecure() { return secure; }
            public boolean isLayered() { return layered; }
            public boolean isTunnelled() { return tunnelled; }
        };
    }

    @Test
    public void nextStepFromExistingToPlannedRoute() {
        RouteComparator steps = new RouteReuseComparator();
        Route direct = route(false, false, false, "target");
        Route proxied = route(false, false, false, "proxy", "target");
        Route secureTunnel = route(true, true, true, "proxy", "target");

        assertEquals(1, steps.compareRoutes(direct, null));      // connect to the target
        assertEquals(2, steps.compareRoutes(proxied, null));     // connect to the proxy
        assertEquals(0, steps.compareRoutes(direct, route(false, false, false, "target")));
        // The existing route is secure but the planned one is not, so it cannot be reused.
        assertEquals(-1, steps.compareRoutes(direct, route(true, false, false, "target")));
        assertEquals(-1, steps.compareRoutes(direct, route(false, false, false, "other")));
        // The existing route matches the planned one up to its proxy, and the planned route has
        // one more proxy after it.
        assertEquals(4, steps.compareRoutes(route(false, false, false, "proxy", "proxy2", "target"), proxied));
        assertEquals(-1, steps.compareRoutes(route(false, false, false, "other", "proxy2", "target"), proxied));
        assertEquals(3, steps.compareRoutes(secureTunnel, proxied)); // tunnel before layer
        // Here the existing route is already tunnelled but not layered, the one thing left for the
        // secure tunnel.
        assertEquals(5, steps.compareRoutes(secureTunnel, route(false, true, false, "proxy", "target")));
        assertEquals(0, steps.compareRoutes(secureTunnel, route(true, true, true, "proxy", "target")));
        assertEquals(-1, steps.compareRoutes(proxied, secureTunnel)); // cannot drop a tunnel
        // An existing route with more hops than the planned one cannot be shortened.
        assertEquals(-1, steps.compareRoutes(proxied, route(false, false, false, "proxy", "proxy2", "target")));
        // A null planned route is rejected with an exception, while a null existing route (above)
        // means nothing is connected yet.
        try {
            steps.compareRoutes(null, direct);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Planned route may not be null", expected.getMessage());
        }
    }
}
