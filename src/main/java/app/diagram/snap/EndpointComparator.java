package app.diagram.snap;

import app.geom.Point;

import java.util.Comparator;

/**
 * Orders {@link Point} instances lexicographically, first by x and
 * then by y, with a tolerance of one millionth on each axis so that
 * coordinates that differ only by floating point error are treated as
 * equal.  If the difference along an axis exceeds the tolerance, the
 * comparison returns {@code -1} or {@code 1} depending on direction.
 * When neither axis differs by more than the tolerance, the result is
 * the integer part of the difference of the coordinate sums.
 */
class EndpointComparator implements Comparator {
    /**
     * The grid this comparator belongs to.  It is not used by
     * {@link #compare}.
     */
    private final Grid grid;

    /**
     * Constructs a comparator bound to the given grid.
     *
     * @param grid the grid instance
     */
    EndpointComparator(Grid grid) {
        // The grid is only stored; compare never reads it.
        this.grid = grid;
    }

    /**
     * Compares two points.
     *
     * @param a first point
     * @param b second point
     * @return negative if {@code a} precedes {@code b}, positive if it
     *         follows, zero if they are equal
     */
    public int compare(Object a, Object b) {
        final Point pa = (Point) a;
        final Point pb = (Point) b;
        // Points within this tolerance on both axes are not returned as equal here. They fall
        // through to the sum comparison at the end.
        final double eps = 1e-6;
        // x decides first, and y is read only when the x values lie within eps of each other. For
        // example, (1.0, 9) precedes (2.0, 0).
        if (pa.getX() < pb.getX() - eps)
            return -1;
        if (pa.getX() > pb.getX() + eps)
            return 1;
        if (pa.getY() < pb.getY() - eps)
            return -1;
        if (pa.getY() > pb.getY() + eps)
            return 1;
        /* break ties using a simple sum */
        double sumA = pa.getX() + pa.getY();
        double sumB = pb.getX() + pb.getY();
        // Both axes are within eps here, so |sumA - sumB| is at most 2e-6 and the cast truncates
        // it to 0.
        return (int) (sumA - sumB);
    }
}
