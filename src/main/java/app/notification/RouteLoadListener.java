/*
 * A single signal that a route finished loading; it carries no data.
 */
package app.notification;

public interface RouteLoadListener {
    void onRouteLoadSuccessful();
}
