package app.table;

/**
 * A point placed on a Canvas by a PointFactory.
 */
public interface PlacedPoint {
}
