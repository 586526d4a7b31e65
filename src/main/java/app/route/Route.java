/*
 * Describes a connection route: target host, optional local address, the chain of hops with a
 * proxy, and whether it is secure, layered or tunnelled.
 */
package app.route;

import org.apache.http.HttpHost;

import java.net.InetAddress;

public interface Route {
    HttpHost getTargetHost();

    InetAddress getLocalAddress();

    HttpHost getHopHost(int hop);

    int getHopCount();

    HttpHost getProxyHost();

    boolean isSecure();

    boolean isLayered();

    boolean isTunnelled();

    public static enum LayerType {
        PLAIN,
        LAYERED;
    }

    public static enum TunnelType {
        PLAIN,
        TUNNELLED;
    }
}
