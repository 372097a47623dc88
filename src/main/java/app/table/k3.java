package app.table;

/**
 * The initializer role of a route profile: run on a RouteManager right after it is bound.
 */
public interface k3 {
    void initialize(RouteManager manager);
}
