/*
 * Builds a PlacedPoint on a canvas from coordinates and a style.
 */
package app.table;

public interface PointFactory {

    PlacedPoint create(final Canvas canvas, final double x, final double y, final PointStyle style);
}
