package app.geom;

/**
 * Marks objects that an edge router places in its space (way points and box keys).
 */
public interface Routable {
}
