package app.diagram.snap;

import java.util.Comparator;

/**
 * Comparator ordering {@link SegmentInfo} instances by their entries
 * at a fixed index: first by the integer {@code kinds} value, then by
 * the {@code coords} value.
 */
class SegmentComparator implements Comparator {
    /**
     * The crossing graph this comparator belongs to.  It is not used
     * by {@link #compare}.
     */
    private final CrossingGraph graph;
    /** Index of the entry compared in each segment's arrays. */
    private final int segmentIndex;

    /**
     * Compares two objects, which should both be {@link SegmentInfo}.
     *
     * @param o1 first segment descriptor
     * @param o2 second segment descriptor
     * @return a negative integer, zero, or a positive integer as the
     *         first segment is less than, equal to, or greater than
     *         the second segment
     */
    public int compare(Object o1, Object o2) {
        SegmentInfo s1 = (SegmentInfo) o1;
        SegmentInfo s2 = (SegmentInfo) o2;
        /* first compare the kind of segment */
        int diff = s1.kinds[segmentIndex] - s2.kinds[segmentIndex];
        if (diff != 0)
            return diff;
        /* same kind: compare the coordinates */
        double d = s1.coords[segmentIndex] - s2.coords[segmentIndex];
        // Coordinates compare equal only when they match exactly. Unlike the endpoint comparator,
        // no tolerance applies here.
        return (d == 0.) ? 0 : ((d < 0.) ? -1 : 1);
    }

    /**
     * Constructs a segment comparator.
     *
     * @param graph the crossing graph
     * @param index index of the entries to compare
     */
    SegmentComparator(CrossingGraph graph, int index) {
        this.graph = graph;
        // The same index is read from both the kinds and coords arrays of every segment.
        this.segmentIndex = index;
    }
}
