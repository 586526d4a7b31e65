package app.route;

import gn.n_2;

import java.net.InetAddress;

public interface Route {
    n_2 getTargetHost();

    InetAddress getLocalAddress();

    /**
     * RouteReuseComparator indexes hops from zero and compares them with equals.
     */
    n_2 getHopHost(int hop);

    int getHopCount();

    n_2 getProxyHost();

    boolean isSecure();

    boolean isLayered();

    boolean isTunnelled();

    public static enum LayerType {
        PLAIN,
        LAYERED;

        private LayerType() {
        }
    }

    public static enum TunnelType {
        PLAIN,
        TUNNELLED;

        private TunnelType() {
        }
    }
}
