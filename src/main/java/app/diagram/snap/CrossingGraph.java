package app.diagram.snap;

/**
 * The owner of a SegmentComparator; the comparator reads nothing from it.
 */
class CrossingGraph {
}
