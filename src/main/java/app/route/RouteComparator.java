/*
 * Rates how a planned route relates to an existing one.
 */
package app.route;

public interface RouteComparator {
    int compareRoutes(Route planned, Route existing);
}
