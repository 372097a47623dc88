package app.diagram.snap;

import app.geom.Point;

/**
 * Pairs two slots with a point and an integer order value.
 */
class CrossingPair {
    /** The first slot. */
    final BandEntry from;
    /** The second slot. */
    final BandEntry to;
    /** The point associated with the pair. */
    final Point point;
    /** Order value of the pair. */
    final int order;

    /**
     * Constructs a crossing pair.
     *
     * @param from first slot
     * @param to second slot
     * @param point the associated point
     * @param order order value
     */
    private CrossingPair(BandEntry from, BandEntry to, Point point, int order) {
        // The constructor is private, so pairs are only created inside this class.
        this.from = from;
        this.to = to;
        this.point = point;
        this.order = order;
    }

    /**
     * Returns the smaller of the two slot keys.
     *
     * @return minimum key
     */
    public int minK() {
        // minK and maxK do not depend on which slot is from and which is to. For example, keys 7
        // and 3 give 3 and 7 either way.
        return Math.min(from.key, to.key);
    }

    /**
     * Returns the larger of the two slot keys.
     *
     * @return maximum key
     */
    public int maxK() {
        return Math.max(from.key, to.key);
    }
}
