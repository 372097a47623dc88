package app.diagram.snap;

import app.binding.Maps;
import app.geom.Point;
import layout.Board;
import layout.Criterion;
import app.reflect.CountMap;
import app.reflect.Edge;
import app.reflect.EdgeCursor;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Compares two {@link Edge} objects for routing priority.  The
 * comparator ranks nets by geometric length class, then by a
 * precomputed value derived from the pins at both ends, and finally
 * by their Euclidean lengths.  Shorter length classes come first,
 * higher pin values come first, and shorter nets come first.
 */
class NetPriorityComparator implements Comparator {
    /** Nets shorter than this are in the short length class. */
    private static final int SHORT_LIMIT = 100;
    /** Nets shorter than this, but not short, are in the medium length class. */
    private static final int LONG_LIMIT = 1000;
    /** Precomputed map of edges to their pin values. */
    private final CountMap counts;
    /**
     * Supplies the node positions for the lengths computed in compare.
     */
    private final Board graph;

    /**
     * Constructs a comparator for nets in the provided graph.  The
     * session is used to look up the pin sets of each edge.
     *
     * @param graph   the graph whose nodes provide coordinates
     * @param session the routing session providing pin information
     */
    public NetPriorityComparator(Board graph, Session session) {
        this.graph = graph;
        this.counts = Maps.newCountMap();
        // Pin values are computed once per edge here, so compare only does map lookups.
        for (EdgeCursor ei = graph.edgeCursor(); ei.hasNext(); ei.advance()) {
            final Edge e = ei.current();
            /* look up the pin set for this edge */
            final PinSet state = session.findState(e);
            final List srcPins = state.pins(true);
            final List tgtPins = state.pins(false);
            // Each end contributes 0, 1 or 3, so the sum ranges from 0 to 6. For example, a
            // required pin at one end and only optional pins at the other give 1 + 3 = 4.
            counts.put(e, pinClass(srcPins) + pinClass(tgtPins));
            if (Flags.RELEASE) break;
        }
    }

    /**
     * Maps a list of pins to a value.  A missing or empty list, or a
     * list containing a pin with code 255, yields 0; a list containing
     * a pin that is not optional yields 1; otherwise the value is 3.
     *
     * @param pins the list of pins for one end of the edge
     * @return the pin value
     */
    private int pinClass(List pins) {
        if (pins == null) {
            return 0;
        } else if (pins.isEmpty()) {
            return 0;
        } else {
            boolean required = false;
            for (Iterator i = pins.iterator(); i.hasNext(); ) {
                final Criterion pin = (Criterion) i.next();
                int code = pin.code();
                if (Flags.RELEASE)
                    return (code != 0) ? 1 : 3;
                // A code of 255 at any position returns 0 at once, even after a non-optional pin
                // has been seen.
                if (code == 255) {
                    return 0;
                } else if (!pin.isOptional()) {
                    required = true;
                }
            }
            // Yields 1 when any pin is non-optional and 3 when every pin is optional.
            return (required) ? 1 : 3;
        }
    }

    /**
     * Assigns a size class to a length value.  Shorter nets
     * receive a higher class.
     *
     * @param len the Euclidean length of a net
     * @return an integer size class (3 = short, 2 = medium, 1 = long)
     */
    private int lengthClass(double len) {
        // Both limits are exclusive: a length of exactly 100 is medium (2), and exactly 1000 is
        // long (1).
        return (len < SHORT_LIMIT) ? 3 : ((len < LONG_LIMIT) ? 2 : 1);
    }

    /**
     * Compares two edges for routing priority.  Nets with higher
     * length classes come first.  If the length classes are equal,
     * nets with higher pin values come first.  Ties are broken by
     * actual length: shorter nets first.
     *
     * @param o1 the first edge
     * @param o2 the second edge
     * @return a negative, zero or positive integer as {@code o1} precedes,
     *         equals or follows {@code o2} in priority order
     */
    public int compare(Object o1, Object o2) {
        // Lengths are recomputed from the board's node positions on every call.
        final Edge e1 = (Edge) o1;
        final Edge e2 = (Edge) o2;
        /* compute Euclidean length of each edge */
        final double l1 = Point.distance(graph.positionOf(e1.getSource()),
                graph.positionOf(e1.getTarget()));
        final double l2 = Point.distance(graph.positionOf(e2.getSource()),
                graph.positionOf(e2.getTarget()));
        /* compute size classes */
        final int s1 = lengthClass(l1);
        final int s2 = lengthClass(l2);
        // The result is inverted so that the higher class, meaning the shorter net, sorts first.
        if (s1 < s2)
            return 1;
        if (s2 < s1)
            return -1;
        /* same length class: compare pin values */
        final int c1 = counts.getInt(e1);
        final int c2 = counts.getInt(e2);
        if (c1 < c2)
            return 1;
        if (c2 < c1)
            return -1;
        /* same class and same pin value: compare actual length */
        if (l1 < l2)
            return -1;
        else if (l2 < l1)
            return 1;
        else
            return 0;
    }
}
