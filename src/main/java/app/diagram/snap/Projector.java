/*
 * Works out, for one LayerNode block, which pin spans are still free and how far the block's
 * usable bounds reach once nearby blocks are counted. Each side has a bound, a best value that
 * neighbours read, and a dirty flag that neighbours set. updateBound recomputes a dirty bound from
 * the neighbours' best values, and tightenBound pushes a changed best value outward by marking
 * neighbours dirty. Entries in leftSet and rightSet are spread apart by the margin and merged into
 * blocked bands, which stay cached in leftBands and rightBands until a bound moves. computeFlags
 * and computeFlagsInPlace test pins against those bands.
 */
package app.diagram.snap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.CountMap;
import app.reflect.NodeList;
import app.reflect.WireListNode;

class Projector {

    private final LayerNode block;
    private final Grid grid;
    private NodeList outputSet;
    private NodeList leftSet;
    private NodeList rightSet;
    private double margin;
    private List leftBands;
    private List rightBands;
    /**
     * Sides are numbered so the opposite side is two steps away and the two low sides, left and
     * bottom, come first; oppositeSide, isLowSide and isVerticalSide depend on this order.
     */
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_BOTTOM = 1;
    private static final int SIDE_RIGHT = 2;
    private static final int SIDE_TOP = 3;
    /**
     * The limit this projector offers its neighbours for each side. Low sides start at -MAX and
     * high sides at +MAX, so the first tightenBound in the allowed direction always counts as a
     * change.
     */
    private double[] bestValues;
    /**
     * The usable extent for each side. It starts at the block's own edges and only updateBound
     * moves it.
     */
    private double[] bounds;
    /**
     * Set by neighbours through markDirty when a value this side depends on may have changed;
     * updateBound skips sides that are not dirty.
     */
    private boolean[] dirty;
    private ArrayList[] neighbours;

    Projector(LayerNode block, double margin, Grid grid) {
        this.block = block;
        this.grid = grid;
        // Rounds the margin up to a whole number of grid spacings, so margin 12 with spacing 10
        // becomes 20.
        this.margin = grid != null ? grid.getSpacing() * Math.ceil(margin / grid.getSpacing()) : margin;
        this.bestValues = new double[]{-Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        this.bounds = new double[]{block.getLeft(), block.getBottom(), block.getRight(), block.getTop()};
        this.dirty = new boolean[4];
    }

    private NodeList getLeftSet() {
        if (this.leftSet == null) {
            this.leftSet = new NodeList();
        }
        return this.leftSet;
    }

    private NodeList getRightSet() {
        if (this.rightSet == null) {
            this.rightSet = new NodeList();
        }
        return this.rightSet;
    }

    private static int oppositeSide(int side) {
        return (side + 2) % 4;
    }

    private static boolean isLowSide(int side) {
        return side <= SIDE_BOTTOM;
    }

    private static boolean isVerticalSide(int side) {
        return side == SIDE_BOTTOM || side == SIDE_TOP;
    }

    /**
     * Built once. The query finds blocks within the block's bounds grown by the margin, and each
     * block is filed under every side it lies fully beyond. A diagonal block can therefore sit in
     * two lists, and one overlapping on both axes sits in none.
     */
    private ArrayList[] getNeighbours() {
        if (this.neighbours == null) {
            this.neighbours = new ArrayList[4];
            Rect searchRect = new Rect(this.block.getLeft() - this.margin, this.block.getBottom() - this.margin, this.block.getWidth() + (2.0d * this.margin), this.block.getHeight() + (2.0d * this.margin));
            Iterator it = this.block.getGraph().query(searchRect).iterator();
            while (it.hasNext()) {
                LayerNode other = (LayerNode) it.next();
                if (this.block != other) {
                    if (this.block.getLeft() >= other.getRight()) {
                        addNeighbour(other, SIDE_LEFT);
                    }
                    if (this.block.getRight() <= other.getLeft()) {
                        addNeighbour(other, SIDE_RIGHT);
                    }
                    if (this.block.getBottom() >= other.getTop()) {
                        addNeighbour(other, SIDE_BOTTOM);
                    }
                    if (this.block.getTop() <= other.getBottom()) {
                        addNeighbour(other, SIDE_TOP);
                    }
                }
            }
        }
        return this.neighbours;
    }

    private void addNeighbour(LayerNode block, int side) {
        ArrayList list = this.neighbours[side];
        if (list == null) {
            list = new ArrayList(3);
            this.neighbours[side] = list;
        }
        list.add(block);
    }

    private double sideValue(LayerNode block, int side) {
        switch (side) {
            case SIDE_LEFT /*0*/:
                return block.getLeft();
            case SIDE_BOTTOM /*1*/:
                return block.getBottom();
            case SIDE_RIGHT /*2*/:
                return block.getRight();
            default:
                return block.getTop();
        }
    }

    public NodeList getOutputSet() {
        return this.outputSet;
    }

    /**
     * Tests every pin against the cached bands of the axis picked from the first pin's isLow flag.
     * The bounds are refreshed first, and bands are built only when none are cached. A true entry
     * in current skips grid trimming for that pin.
     */
    public boolean[] computeFlagsInPlace(DirectedSpan[] pins, boolean[] current) {
        boolean lowSide = !pins[0].isLow();
        clearBands(lowSide);
        if (lowSide && this.leftBands == null) {
            computeBands(new Interval(this.bounds[SIDE_LEFT], this.bounds[SIDE_RIGHT]), true);
        }
        if (!lowSide && this.rightBands == null) {
            computeBands(new Interval(this.bounds[SIDE_BOTTOM], this.bounds[SIDE_TOP]), false);
        }
        boolean[] result = new boolean[pins.length];
        for (int i = 0; i < pins.length; i++) {
            List bands = lowSide ? this.leftBands : this.rightBands;
            boolean skipTrim = current != null && current[i];
            result[i] = isFreeSpan(pins[i], bands, skipTrim);
        }
        return result;
    }

    /**
     * Builds bands fresh without caching them. The stored set for the first pin's side is copied
     * and the placed pins on that side are inserted in order, so the stored sets stay unchanged.
     * Spans cover bottom to top when the first pin is low, else left to right.
     */
    public boolean[] computeFlags(DirectedSpan[] pins, List placedPins) {
        boolean lowSide = pins[0].isLow();
        NodeList existing = lowSide ? this.leftSet : this.rightSet;
        NodeList withPlaced = existing != null ? new NodeList(existing) : new NodeList();
        Iterator it = placedPins.iterator();
        while (it.hasNext()) {
            DirectedSpan pin = (DirectedSpan) it.next();
            if (pin.isLow() != lowSide) {
                continue;
            }
            insertEdge(new BandEntry(pin, this.grid), withPlaced);
        }
        clearBands(!lowSide);
        List spans = computeSpans(lowSide ? new Interval(this.bounds[SIDE_BOTTOM], this.bounds[SIDE_TOP]) : new Interval(this.bounds[SIDE_LEFT], this.bounds[SIDE_RIGHT]), withPlaced, !lowSide);
        boolean[] result = new boolean[pins.length];
        for (int j = 0; j < pins.length; j++) {
            result[j] = isFreeSpan(pins[j], spans, false);
        }
        return result;
    }

    /**
     * Trims the pin's range to the grid, clips it to the bounds of the chosen axis, and then lets
     * the first span that reaches past the clipped start decide. The result is true when no span
     * does.
     */
    private boolean isFreeSpan(DirectedSpan pin, List existing, boolean skipTrim) {
        boolean lowSide = !pin.isLow();
        Interval range = this.grid == null || skipTrim ? pin.getRange() : this.grid.trimInterval(pin.getRange(), lowSide);
        // A null range from trimming counts as not free.
        if (range == null) {
            return false;
        }
        double start = Math.max(range.getHigh(), lowSide ? this.bounds[SIDE_LEFT] : this.bounds[SIDE_BOTTOM]);
        double end = Math.min(range.getLow(), lowSide ? this.bounds[SIDE_RIGHT] : this.bounds[SIDE_TOP]);
        // A range that lies wholly outside the bounds is not free.
        if (start > end) {
            return false;
        }
        Iterator it = existing.iterator();
        while (it.hasNext()) {
            Interval span = (Interval) it.next();
            // the first span reaching past start decides
            if (span.getLow() > start) {
                // Blocked only when that span begins before start and ends after end. With start 5
                // and end 8, a span with getHigh 2 and getLow 10 blocks, but one with getHigh 6
                // and getLow 10 does not.
                return !(span.getHigh() < start && span.getLow() > end);
            }
        }
        return true;
    }

    /**
     * Both sides' bounds are brought up to date, even when the first one moves.
     */
    private void clearBands(boolean left) {
        if (left) {
            // A moved bound drops the cached bands for that axis, so the next computeFlagsInPlace
            // rebuilds them.
            if (updateBound(SIDE_LEFT) | updateBound(SIDE_RIGHT)) {
                this.leftBands = null;
            }
        } else if (updateBound(SIDE_BOTTOM) | updateBound(SIDE_TOP)) {
            this.rightBands = null;
        }
    }

    /**
     * Starts from the block's own edge and takes the maximum of the neighbours' best values on low
     * sides, the minimum on high sides. For the left side, with a block left of 10 and neighbour
     * values 12 and 8, the bound becomes 12.
     */
    private boolean updateBound(int side) {
        if (!this.dirty[side]) {
            return false;
        }
        double best = sideValue(this.block, side);
        ArrayList neighbour = getNeighbours()[side];
        if (neighbour != null) {
            for (int j = 0; j < neighbour.size(); j++) {
                double candidate = ((LayerNode) neighbour.get(j)).getProjector().bestValues[side];
                if (isLowSide(side)) {
                    best = Math.max(best, candidate);
                } else {
                    best = Math.min(best, candidate);
                }
            }
        }
        // Only a change clears the dirty flag and returns true; an equal result leaves the side
        // dirty.
        if (this.bounds[side] != best) {
            this.bounds[side] = best;
            this.dirty[side] = false;
            return true;
        }
        return false;
    }

    /**
     * Places the port's chain and then records the placer in the edge's list, so the edge keeps
     * every constraint added for it.
     */
    public void addConstraint(BendType port) {
        ChainPlacer placer = new ChainPlacer(this, port);
        placer.placeAll();
        registerConstraint(placer, port.getEdge());
    }

    /**
     * Expects a CountMap to be stored already in the edge properties under Flags.CHAIN_KEY. The
     * list for the edge is created on first use.
     */
    private static void registerConstraint(ChainPlacer placer, Edge edge) {
        CountMap map = (CountMap) edge.getProperties().get(Flags.CHAIN_KEY);
        ArrayList list = (ArrayList) map.get(edge);
        if (list == null) {
            list = new ArrayList(5);
            map.put(edge, list);
        }
        list.add(placer);
    }

    /**
     * Keeps the set sorted by range getLow, then by getHigh. A new entry goes after every entry
     * whose key is smaller or equal, so ties keep their insertion order: for getLow values 2, 5
     * and 9, a new entry with getLow 5 and an equal getHigh lands between the 5 and the 9.
     */
    private WireListNode insertEdge(BandEntry entry, NodeList set) {
        Interval range = entry.range;
        double high = range.getHigh();
        double low = range.getLow();
        WireListNode node = set.first();
        Interval other = node != null ? ((BandEntry) node.getValue()).range : null;
        while (other != null && (other.getLow() < low || (other.getLow() == low && other.getHigh() <= high))) {
            node = node.next();
            other = node != null ? ((BandEntry) node.getValue()).range : null;
        }
        return node != null ? set.insertBefore(entry, node) : set.append(entry);
    }

    /**
     * Low sides return the smallest range getHigh and high sides the largest getLow. Bottom and
     * top read leftSet, left and right read rightSet. A null or empty set returns the starting
     * sentinel.
     */
    private double extremeValue(int side) {
        double best;
        boolean vertical = isVerticalSide(side);
        boolean isLow = isLowSide(side);
        if (isLow) {
            best = Double.MAX_VALUE;
        } else {
            best = -Double.MAX_VALUE;
        }
        NodeList set = vertical ? this.leftSet : this.rightSet;
        if (set != null) {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                BandEntry entry = (BandEntry) it.next();
                if (isLow) {
                    best = Math.min(best, entry.range.getHigh());
                } else {
                    best = Math.max(best, entry.range.getLow());
                }
            }
        }
        return best;
    }

    /**
     * An exact update takes any new value. Otherwise low sides only accept larger values and high
     * sides only smaller ones. Neighbours are marked dirty only when the block's opposite edge
     * lies inside the old or the new value: for the left side, a block right edge of 40 and a new
     * value of 50 marks them.
     */
    private void tightenBound(int side, double best, boolean exact) {
        double current = this.bestValues[side];
        boolean changed = (exact && best != current) || (!exact && (isLowSide(side) ? best > current : best < current));
        if (changed) {
            this.bestValues[side] = best;
            double blockVal = sideValue(this.block, oppositeSide(side));
            int sign = isLowSide(side) ? 1 : -1;
            if (sign * blockVal < sign * current || sign * blockVal < sign * best) {
                markDirty(side);
            }
        }
    }

    /**
     * The neighbours lying on the opposite side are the ones whose bound on this side reads this
     * projector's best value, so their flag for this side is set.
     */
    private void markDirty(int side) {
        ArrayList neighbour = getNeighbours()[oppositeSide(side)];
        if (neighbour != null) {
            for (int j = 0; j < neighbour.size(); j++) {
                ((LayerNode) neighbour.get(j)).getProjector().dirty[side] = true;
            }
        }
    }

    /**
     * Low-side bands come from rightSet and the others from leftSet, and the result is cached
     * until clearBands drops it.
     */
    private void computeBands(Interval range, boolean lowSide) {
        List spans = computeSpans(range, lowSide ? this.rightSet : this.leftSet, lowSide);
        if (lowSide) {
            this.leftBands = spans;
        } else {
            this.rightBands = spans;
        }
    }

    /**
     * Spreads the entries apart and then merges, into a sorted band list, each entry that is too
     * narrow to hold the margin on both sides. An empty set gives the shared immutable empty list.
     */
    private List computeSpans(Interval bounds, List set, boolean lowSide) {
        if (set == null || set.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        NodeList bands = new NodeList();
        Interval trimmed = this.grid != null ? this.grid.trimInterval(bounds, lowSide) : bounds;
        // When trimming leaves nothing, the whole range widened by the margin at both ends is one
        // band.
        if (trimmed == null) {
            bands.add(new Interval(bounds.getHigh() - this.margin, bounds.getLow() + this.margin));
            return bands;
        }
        spreadSpans(set, trimmed, lowSide);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            BandEntry entry = (BandEntry) it.next();
            // Narrow entries block their span plus the margin. With margin 2, low 10 and high 9
            // give 1 < 4, so the blocked band runs from 8 to 11.
            if (entry.low - entry.high < 2.0d * this.margin) {
                double start = entry.low - this.margin;
                double end = entry.high + this.margin;
                WireListNode anchor = null;
                WireListNode node = bands.first();
                while (node != null) {
                    Interval span = (Interval) node.getValue();
                    // The first band starting at or beyond end marks where the new band is
                    // inserted.
                    if (span.getHigh() >= end) {
                        anchor = node;
                        break;
                    }
                    if (span.getLow() <= start) {
                        node = node.next();
                        continue;
                    }
                    // An overlapping band is absorbed into the new one and removed. With start 8,
                    // end 11 and an existing band from 10 to 15, the result runs from 8 to 15.
                    start = Math.min(start, span.getHigh());
                    end = Math.max(end, span.getLow());
                    WireListNode prev = node;
                    node = node.next();
                    bands.remove(prev);
                }
                Interval spanRange = new Interval(start, end);
                if (anchor != null) {
                    bands.insertBefore(spanRange, anchor);
                } else {
                    bands.append(spanRange);
                }
            }
        }
        return bands;
    }

    /**
     * The first pass walks entries by their range getHigh and gives each a high at least the
     * margin past the one before, snapped up to the grid; the second pass does the same from the
     * other end for low. With margin 5, no grid, a start of 0 and getHigh values 0 and 2, the
     * highs become 0 and 5.
     */
    private void spreadSpans(List entries, Interval bounds, boolean lowSide) {
        NodeList fromTop = new NodeList(entries);
        double top = bounds.getHigh();
        while (!fromTop.isEmpty()) {
            BandEntry entry = findMinEdge(fromTop, top);
            entry.high = Math.max(top, entry.range.getHigh());
            top = roundUp(entry.high + this.margin, lowSide);
        }
        NodeList fromBottom = new NodeList(entries);
        double bottom = bounds.getLow();
        while (!fromBottom.isEmpty()) {
            BandEntry entry = findMaxEdge(fromBottom, bottom);
            entry.low = Math.min(bottom, entry.range.getLow());
            bottom = roundDown(entry.low - this.margin, lowSide);
        }
    }

    /**
     * Stops early at the first entry at or below current, because any such entry is clamped to
     * current anyway. The set must not be empty.
     */
    private BandEntry findMinEdge(NodeList set, double current) {
        double best = Double.MAX_VALUE;
        WireListNode node = set.first();
        WireListNode bestNode = null;
        while (true) {
            if (node != null) {
                BandEntry entry = (BandEntry) node.getValue();
                if (entry.range.getHigh() < best) {
                    bestNode = node;
                    best = entry.range.getHigh();
                    if (best <= current) {
                        break;
                    }
                }
                node = node.next();
            } else {
                break;
            }
        }
        return (BandEntry) set.remove(bestNode);
    }

    /**
     * Mirror of findMinEdge, scanning from the last entry and stopping at the first entry at or
     * above current.
     */
    private BandEntry findMaxEdge(NodeList set, double current) {
        double best = -Double.MAX_VALUE;
        WireListNode node = set.last();
        WireListNode bestNode = null;
        while (true) {
            if (node != null) {
                BandEntry entry = (BandEntry) node.getValue();
                if (entry.range.getLow() > best) {
                    bestNode = node;
                    best = entry.range.getLow();
                    if (best >= current) {
                        break;
                    }
                }
                node = node.previous();
            } else {
                break;
            }
        }
        return (BandEntry) set.remove(bestNode);
    }

    /**
     * Snaps up to the grid line for the axis. With spacing 10 and offset 3, the value 14 becomes
     * 23, and roundDown gives 13. With no grid the value is unchanged.
     */
    private double roundUp(double value, boolean lowSide) {
        if (this.grid == null) {
            return value;
        }
        double offset = lowSide ? this.grid.getFirstOffset() : this.grid.getSecondOffset();
        return Math.ceil((value - offset) / this.grid.getSpacing()) * this.grid.getSpacing() + offset;
    }

    private double roundDown(double value, boolean lowSide) {
        if (this.grid == null) {
            return value;
        }
        double offset = lowSide ? this.grid.getFirstOffset() : this.grid.getSecondOffset();
        return Math.floor((value - offset) / this.grid.getSpacing()) * this.grid.getSpacing() + offset;
    }

    /**
     * These static accessors let other classes in the package read and change this projector's
     * private state.
     */
    static NodeList getOutputSetOf(Projector projector) {
        return projector.outputSet;
    }

    static NodeList setOutputSetOf(Projector projector, NodeList outputSet) {
        projector.outputSet = outputSet;
        return outputSet;
    }

    static NodeList getRightSetOf(Projector projector) {
        return projector.getRightSet();
    }

    static NodeList getLeftSetOf(Projector projector) {
        return projector.getLeftSet();
    }

    static double getMargin(Projector projector) {
        return projector.margin;
    }

    static void tightenBoundOf(Projector projector, int side, double best, boolean exact) {
        projector.tightenBound(side, best, exact);
    }

    static List setLeftBands(Projector projector, List bands) {
        projector.leftBands = bands;
        return bands;
    }

    static List setRightBands(Projector projector, List bands) {
        projector.rightBands = bands;
        return bands;
    }

    static Grid getGrid(Projector projector) {
        return projector.grid;
    }

    static WireListNode insertEdgeOf(Projector projector, BandEntry bandEntry, NodeList nodeList) {
        return projector.insertEdge(bandEntry, nodeList);
    }

    /**
     * Unlike getRightSetOf, this returns the field as it is and may give null.
     */
    static NodeList getRightSetField(Projector projector) {
        return projector.rightSet;
    }

    static double extremeValueOf(Projector projector, int side) {
        return projector.extremeValue(side);
    }

    static NodeList getLeftSetField(Projector projector) {
        return projector.leftSet;
    }
}
