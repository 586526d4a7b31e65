package app.route;

import gn.m_2;
import gn.n_2;
import gn.q_2;

public interface ConnectionFactory {
    /**
     * Opens a connection to the target for the given request, and may throw m_2.
     */
    RouteConnection createConnection(n_2 target, q_2 request) throws m_2;
}
