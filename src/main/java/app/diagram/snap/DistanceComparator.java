/*
 * Orders ScoredNode objects by the lower bound of their intervals, ascending, so the node whose
 * interval starts earliest sorts first; any other argument type fails the casts with
 * ClassCastException.
 */
package app.diagram.snap;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    private DistanceComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        ScoredNode left = (ScoredNode)first;
        ScoredNode right = (ScoredNode)second;
        // Only the sign of the difference is used, so a small gap such as 0.3 still orders the
        // pair instead of truncating to 0.
        double difference = left.getInterval().getMin() - right.getInterval().getMin();
        int result;
        if (difference == 0.0) {
            result = 0;
        } else if (difference < 0.0) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * The EmptyMarkerA argument is ignored; this is the only constructor reachable from outside
     * the class.
     */
    DistanceComparator(EmptyMarkerA marker) {
        this();
    }
}
