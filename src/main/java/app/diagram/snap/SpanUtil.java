package app.diagram.snap;

import layout.Side;

/**
 * Border geometry of two adjacent cells.
 */
final class SpanUtil {
    private SpanUtil() {
    }

    /**
     * The border span a shares with b, crossed from a into b; null when they share no border.
     */
    static DirectedSpan intersection(LayerNode a, LayerNode b) {
        if (a.getMaxX() == b.getMinX() || a.getMinX() == b.getMaxX()) {
            double min = Math.max(a.getMinY(), b.getMinY());
            double max = Math.min(a.getMaxY(), b.getMaxY());
            boolean forward = a.getMaxX() == b.getMinX();
            return min < max ? new DirectedSpan(min, max, forward ? a.getMaxX() : a.getMinX(), false, forward) : null;
        }
        if (a.getMaxY() == b.getMinY() || a.getMinY() == b.getMaxY()) {
            double min = Math.max(a.getMinX(), b.getMinX());
            double max = Math.min(a.getMaxX(), b.getMaxX());
            boolean forward = a.getMaxY() == b.getMinY();
            return min < max ? new DirectedSpan(min, max, forward ? a.getMaxY() : a.getMinY(), true, forward) : null;
        }
        return null;
    }

    /** The side a move from the step's cell into other heads for (y grows to the south). */
    static Side sideOf(PathNode step, LayerNode other) {
        LayerNode a = step.getCell();
        if (other.getMinX() >= a.getMaxX()) {
            return Side.EAST;
        }
        if (other.getMaxX() <= a.getMinX()) {
            return Side.WEST;
        }
        return other.getMinY() >= a.getMaxY() ? Side.SOUTH : Side.NORTH;
    }
}
