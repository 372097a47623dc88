/*
 * Holds segments for edges inside position bounds lowerBound..upperBound, with values clamped to
 * minValue..maxValue inherited from AccessTag. It keeps a main segment list sorted by position, a
 * second sorted list of extra segments, and two unsorted estimate lists. addSegment, addExtra and
 * moveSegment keep the ascending position order that the min/max, last-match, blocking and
 * counting methods rely on. Several lookups use a low flag to pick entries that touch the value
 * minimum or maximum.
 */
package app.sweep;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.ListCursor;
import app.reflect.NodeList;
import app.reflect.WireListNode;
import app.geom.Point;

class Profile extends AccessTag {

    /**
     * The main list is created lazily by addSegment and kept in ascending position order; while it
     * is null, most methods treat it as empty.
     */
    private NodeList segments;
    /**
     * Filled by addExtra, with the roles swapped: position is checked against the value range, and
     * low..high is clipped to the position bounds.
     */
    private NodeList extraSegments;
    /**
     * Index 0 serves first == true and index 1 serves false; each list is created on its first
     * addEstimate.
     */
    private NodeList[] estimates = new NodeList[2];
    private boolean flag;
    /**
     * Set only when addExtra creates extraSegments; clearExtras empties that list only when this
     * flag is true.
     */
    private boolean extraDirty = false;
    /**
     * countCrossings returns this value instead of recounting whenever it is not -1.
     */
    private int cachedCount = -1;

    public Profile(double lowerBound, double upperBound, double minValue, double maxValue, boolean vertical) {
        super(lowerBound, upperBound, minValue, maxValue, vertical);
    }

    /**
     * Positions outside the bounds are dropped, and the ends are ordered and clamped to the value
     * range; start 9, end 2 with range 0..5 stores 2..5. The new entry goes before the first
     * greater position, so it follows existing entries at the same position. If this edge already
     * has an entry there, nothing is added.
     */
    public void addSegment(Edge edge, double position, double start, double end) {
        if (position < getLowerBound() || position > getUpperBound()) return;
        double lo = Math.min(start, end);
        double hi = Math.max(start, end);
        if (lo < getMinValue()) lo = getMinValue();
        if (hi > getMaxValue()) hi = getMaxValue();
        if (segments != null) {
            boolean inserted = false;
            for (WireListNode node = segments.head(); node != null && !inserted; ) {
                double p = ((Segment) node.getValue()).position;
                if (p < position) {
                    node = segments.nextNode(node);
                    continue;
                }
                // An equal position held by another edge keeps the scan going, so ties stay in
                // arrival order.
                if (p == position) {
                    if (((Segment) node.getValue()).edge != edge) {
                        node = segments.nextNode(node);
                        continue;
                    }
                    // this edge already has a segment at this position
                    inserted = true;
                    continue;
                }
                inserted = true;
                node = segments.insertBefore(new Segment(edge, position, lo, hi), node);
            }
            // No greater position was found, so appending at the tail keeps the list ascending.
            if (!inserted) {
                segments.add(new Segment(edge, position, lo, hi));
            }
        } else {
            segments = new NodeList();
            segments.add(new Segment(edge, position, lo, hi));
        }
    }

    /**
     * Debug dump of every segment to standard output.
     */
    public void printSegments() {
        if (segments == null) return;
        System.out.println("rp = " + this);
        ListCursor it = segments.cursor();
        for (; it.hasNext(); it.advance()) {
            System.out.println("  reg seg = " + it.next());
        }
    }

    /**
     * Returns null rather than an empty cursor when no segment was ever added.
     */
    public ListCursor segmentIterator() {
        return segments != null ? segments.cursor() : null;
    }

    /**
     * Removes only the first entry at exactly this position whose low equals minValue (low true)
     * or whose high equals maxValue (low false). A bound clamped by addSegment matches its limit
     * exactly.
     */
    public void removeSegmentAt(double position, boolean low) {
        if (segments == null) return;
        boolean removed = false;
        double minV = getMinValue();
        double maxV = getMaxValue();
        for (ListCursor it = segments.cursor(); it.hasNext() && !removed; it.advance()) {
            Segment s = (Segment) it.next();
            if ((low ? s.low == minV : s.high == maxV) && position == s.position) {
                segments.removeAt(it);
                removed = true;
            }
        }
    }

    public void setFlag(boolean v) {
        flag = v;
    }

    /**
     * Same rule as removeSegmentAt, but the entry must also belong to edge.
     */
    public void removeSegment(Edge edge, double position, boolean low) {
        if (segments == null) return;
        boolean removed = false;
        double minV = getMinValue();
        double maxV = getMaxValue();
        for (ListCursor it = segments.cursor(); it.hasNext() && !removed; it.advance()) {
            Segment s = (Segment) it.next();
            if ((low ? s.low == minV : s.high == maxV) && edge == s.edge && position == s.position) {
                segments.removeAt(it);
                removed = true;
            }
        }
    }

    /**
     * Matches by identity, not by value, so a Segment replaced by updateSegment is no longer
     * found.
     */
    public void removeSegmentObject(Segment target) {
        if (segments == null) return;
        boolean removed = false;
        for (ListCursor it = segments.cursor(); it.hasNext() && !removed; it.advance()) {
            Segment s = (Segment) it.next();
            if (s == target) {
                segments.removeAt(it);
                removed = true;
            }
        }
    }

    /**
     * Returns the first entry of edge that touches the chosen boundary; with ascending order that
     * is its lowest such position. Returns null if there is none.
     */
    public Segment findSegment(Edge edge, boolean low) {
        if (segments == null) return null;
        Segment found = null;
        boolean done = false;
        double minV = getMinValue();
        double maxV = getMaxValue();
        for (ListCursor it = segments.cursor(); it.hasNext() && !done; it.advance()) {
            Segment s = (Segment) it.next();
            if ((low ? s.low == minV : s.high == maxV) && edge == s.edge) {
                done = true;
                found = s;
            }
        }
        return found;
    }

    /**
     * Scans the whole list and keeps the last match, which is the edge's entry with the greatest
     * position.
     */
    public Segment findLastSegment(Edge edge) {
        if (segments == null) return null;
        Segment found = null;
        for (ListCursor it = segments.cursor(); it.hasNext(); it.advance()) {
            Segment s = (Segment) it.next();
            if (edge == s.edge) {
                found = s;
            }
        }
        return found;
    }

    /**
     * Rebuilds the range from y when vertical and from x otherwise, clamps it, and puts a new
     * Segment into seg's node. The order is unchanged, but seg itself leaves the list. For
     * example, vertical with p1.y 7, p2.y 1 and range 2..6 gives 2..6.
     */
    public void updateSegment(Segment seg, Point p1, Point p2) {
        if (segments == null) return;
        double lo, hi;
        if (vertical) {
            lo = Math.min(p1.y, p2.y);
            hi = Math.max(p1.y, p2.y);
        } else {
            lo = Math.min(p1.x, p2.x);
            hi = Math.max(p1.x, p2.x);
        }
        lo = Math.max(lo, getMinValue());
        hi = Math.min(hi, getMaxValue());
        Segment replacement = new Segment(seg.edge, seg.position, lo, hi);
        boolean done = false;
        for (WireListNode node = segments.head(); node != null && !done; ) {
            if (node.getValue() == seg) {
                node.setValue(replacement);
                done = true;
                continue;
            }
            node = segments.nextNode(node);
        }
    }

    /**
     * Does nothing when the new position is out of bounds or equal to the current one. Otherwise
     * the same seg object is reused through Segment.shift and relinked in ascending order.
     */
    public void moveSegment(Segment seg, double position) {
        if (segments == null) return;
        if (position < getLowerBound() || position > getUpperBound()) return;
        if (position == seg.position) return;
        boolean processed = false;
        WireListNode node = segments.head();
        // Moving down inserts first, then removes seg's old entry, found by identity after the
        // insertion point.
        if (position < seg.position) {
            while (node != null && !processed) {
                double p = ((Segment) node.getValue()).position;
                if (p < position) {
                    node = segments.nextNode(node);
                    continue;
                }
                if (p == position) {
                    if (((Segment) node.getValue()).edge != seg.edge) {
                        node = segments.nextNode(node);
                        continue;
                    }
                    processed = true;
                    continue;
                }
                processed = true;
                Segment.shift(seg, position);
                // node still points past the new entry, so the identity search below starts after
                // it and can only reach the old entry.
                segments.insertBefore(seg, node);
            }
            // continue from the insertion point and drop the old entry of this edge
            processed = false;
            while (node != null && !processed) {
                if (node.getValue() == seg) {
                    segments.removeNode(node);
                    processed = true;
                    continue;
                }
                node = segments.nextNode(node);
            }
        } else {
            // Moving up removes first. The new position is larger, so its insertion point can only
            // lie beyond the removed entry.
            while (node != null && !processed) {
                if (node.getValue() == seg) {
                    segments.removeNode(node);
                    processed = true;
                    continue;
                }
                node = segments.nextNode(node);
            }
            // look for the new place behind the removed entry
            processed = false;
            while (node != null && !processed) {
                double p = ((Segment) node.getValue()).position;
                if (p < position) {
                    node = segments.nextNode(node);
                    continue;
                }
                if (p == position) {
                    if (((Segment) node.getValue()).edge != seg.edge) {
                        node = segments.nextNode(node);
                        continue;
                    }
                    processed = true;
                    continue;
                }
                processed = true;
                Segment.shift(seg, position);
                node = segments.insertBefore(seg, node);
            }
            // No greater position remains, so seg is appended at the tail.
            if (!processed) {
                Segment.shift(seg, position);
                segments.add(seg);
            }
        }
    }

    /**
     * NaN signals that there are no segments; otherwise the head holds the smallest position.
     */
    public double minPosition() {
        return segments != null && !segments.isEmpty() ? ((Segment) segments.first().getValue()).position : Double.NaN;
    }

    /**
     * The tail holds the greatest position because every insertion keeps ascending order.
     */
    public double maxPosition() {
        return segments != null && !segments.isEmpty() ? ((Segment) segments.last().getValue()).position : Double.NaN;
    }

    /**
     * Reports 0 both for a list never created and for an emptied one.
     */
    public int estimateCount(boolean first) {
        int idx = first ? 0 : 1;
        return estimates[idx] != null ? estimates[idx].size() : 0;
    }

    /**
     * Appends without sorting or checking for duplicates, so entries stay in call order.
     */
    public Estimate addEstimate(double position, double value, boolean first) {
        int idx = first ? 0 : 1;
        if (estimates[idx] == null) {
            estimates[idx] = new NodeList();
        }
        Estimate e = new Estimate(position, value);
        estimates[idx].add(e);
        return e;
    }

    /**
     * Removes at most one entry per list: the first whose position equals the argument exactly.
     */
    public void removeEstimate(double position) {
        for (int i = 0; i < 2; i++) {
            if (estimates[i] != null) {
                for (ListCursor it = estimates[i].cursor(); it.hasNext(); it.advance()) {
                    if (position == ((Estimate) it.next()).position) {
                        estimates[i].removeAt(it);
                        break;
                    }
                }
            }
        }
    }

    /**
     * May return null when no estimate was ever added on that side.
     */
    public NodeList getEstimates(boolean first) {
        int idx = first ? 0 : 1;
        return estimates[idx];
    }

    /**
     * Debug print of one estimate list to standard output.
     */
    public void printEstimates(boolean first) {
        System.out.println("____DEBUG_printEstCoordsSpaceInfos()");
        int idx = first ? 0 : 1;
        if (estimates[idx] == null) {
            System.out.println("  no estimated coords[" + idx + "] available");
            return;
        }
        System.out.println("  estimated coords[" + idx + "] = " + estimates[idx]);
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Empties the list but keeps it, so getEstimates then returns an empty list rather than null.
     */
    public void clearEstimates(boolean first) {
        int idx = first ? 0 : 1;
        if (estimates[idx] != null) {
            estimates[idx].clear();
        }
    }

    /**
     * Drops segments whose position is outside minValue..maxValue or whose range meets the bounds
     * only at an end or not at all. With bounds 0..10, range 10..12 is dropped and 8..12 is stored
     * as 8..10. Ordering and duplicate rules match addSegment.
     */
    public void addExtra(Segment seg) {
        if (seg.position < getMinValue() || seg.position > getMaxValue()) return;
        if (seg.high <= getLowerBound() || seg.low >= getUpperBound()) return;
        double lo = Math.max(getLowerBound(), seg.low);
        double hi = Math.min(getUpperBound(), seg.high);
        boolean inserted = false;
        if (extraSegments != null) {
            for (WireListNode node = extraSegments.head(); node != null && !inserted; ) {
                double p = ((Segment) node.getValue()).position;
                if (p < seg.position) {
                    node = extraSegments.nextNode(node);
                    continue;
                }
                if (p == seg.position) {
                    if (((Segment) node.getValue()).edge != seg.edge) {
                        node = extraSegments.nextNode(node);
                        continue;
                    }
                    // this edge already has a segment at this position
                    inserted = true;
                    continue;
                }
                inserted = true;
                node = extraSegments.insertBefore(new Segment(seg.edge, seg.position, lo, hi), node);
            }
            if (!inserted) {
                extraSegments.add(new Segment(seg.edge, seg.position, lo, hi));
            }
        } else {
            extraSegments = new NodeList();
            extraSegments.add(new Segment(seg.edge, seg.position, lo, hi));
            // Only the call that creates the list marks it dirty; later additions leave the flag
            // as it is.
            extraDirty = true;
        }
    }

    /**
     * True only if another edge's entry at exactly position covers coord inclusively. The scan
     * ends after the first entry beyond position because the list is sorted.
     */
    public boolean hasBlocking(double coord, double position, Edge excludeEdge) {
        if (extraSegments == null) return false;
        boolean done = false;
        boolean found = false;
        for (ListCursor it = extraSegments.cursor(); it.hasNext() && !done; it.advance()) {
            Segment s = (Segment) it.next();
            // Entries of excludeEdge are skipped, so an edge is never blocked by its own entries.
            if (s.position == position && s.edge != excludeEdge) {
                if (coord >= s.low && coord <= s.high) {
                    done = true;
                    found = true;
                    continue;
                }
            }
            if (s.position > position) {
                done = true;
            }
        }
        return found;
    }

    /**
     * extraDirty is not reset here, so once it is set every later call empties the list again.
     */
    public void clearExtras() {
        if (extraSegments != null && extraDirty) {
            extraSegments.clear();
        }
    }

    /**
     * Counts distinct positions: because the list is ascending, the count grows only when a
     * position rises above the last one seen. Starting one below lowerBound lets the first entry
     * count, since stored positions are at least lowerBound. Positions 1, 1, 3 give 2.
     */
    public int countCrossings(DataProvider propFunc, DataProvider segProp) {
        if (cachedCount != -1) return cachedCount;
        int cross = 0;
        double last = getLowerBound() - 1.0;
        for (ListCursor it = segments.cursor(); it.hasNext(); it.advance()) {
            Segment s = (Segment) it.next();
            if (s.position > last) {
                cross++;
                last = s.position;
            }
        }
        return cross;
    }
}
