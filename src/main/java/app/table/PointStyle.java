package app.table;

/**
 * How a PointFactory draws the points it places.
 */
public interface PointStyle {
}
