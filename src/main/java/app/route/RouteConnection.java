package app.route;

/**
 * A connection opened by a ConnectionFactory for a route.
 */
public interface RouteConnection {
}
