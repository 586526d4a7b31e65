package app.route;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

public interface ConnectionFactory {
    /**
     * Opens a connection to the target for the given request, and may throw HttpException.
     */
    RouteConnection createConnection(HttpHost target, HttpRequest request) throws HttpException;
}
