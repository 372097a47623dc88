package app.diagram.snap;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.NodeList;
import layout.Side;

import java.util.ArrayList;

/**
 * The transition of an edge through one cell: it enters by span moving toward side and leaves by the
 * secondary span moving toward the other side. Kinds: 0 straight, 1 U-turn (two bends), 2 one bend,
 * 3 a jog between parallel spans that do not line up (two bends), 4 an end without a bend. A bend
 * registered in its cell's projector is a wire that later edges count their crossings against.
 */
class BendType {
    private final Edge edge;
    private final LayerNode node;
    private final DirectedSpan span;
    private final DirectedSpan secondary;
    private final Side side;
    private final Side otherSide;
    private final int offset;
    private final byte type;
    /** Transitions recorded by the last crossing count with wires. */
    ArrayList crossings;

    BendType(Edge edge, LayerNode node, DirectedSpan span, DirectedSpan secondary, Side side, Side otherSide, int offset) {
        this.edge = edge;
        this.node = node;
        this.span = span;
        this.secondary = secondary;
        this.side = side;
        this.otherSide = otherSide;
        this.offset = offset;
        if (span == null || secondary == null || side == null || otherSide == null) {
            this.type = 4;
        } else if (side == otherSide) {
            this.type = (byte) (span.overlaps(secondary) ? 0 : 3);
        } else {
            this.type = (byte) (side.opposite() == otherSide ? 1 : 2);
        }
    }

    byte getType() {
        return this.type;
    }

    byte getKind() {
        return this.type;
    }

    LayerNode getNode() {
        return this.node;
    }

    Edge getEdge() {
        return this.edge;
    }

    DirectedSpan getSpan() {
        return this.span;
    }

    DirectedSpan getSecondarySpan() {
        return this.secondary;
    }

    DirectedSpan getOppositeSpan() {
        return this.secondary;
    }

    Side getSide() {
        return this.side;
    }

    Side getOtherSide() {
        return this.otherSide;
    }

    int getOffset() {
        return this.offset;
    }

    /** The edge group of the edge, or null: its wires count as one crossing and share projector slots. */
    OrderedItemSet getGroup() {
        DataProvider groups = this.edge.source().getGraph().getDataProvider(Config.EDGE_GROUP_KEY);
        return groups != null ? (OrderedItemSet) groups.get(this.edge) : null;
    }

    /**
     * One endpoint per segment the bend puts in the cell: the entry span and the exit span, or one
     * for both when they are the two ends of one straight segment.
     */
    NodeList getEndpoints() {
        NodeList list = new NodeList();
        OrderedItemSet group = getGroup();
        if (this.span != null) {
            list.add(new Endpoint(this.span, group));
        }
        if (this.secondary != null && !(this.span != null && this.span.isHorizontal() == this.secondary.isHorizontal()
                && this.span.getMin() == this.secondary.getMin() && this.span.getMax() == this.secondary.getMax())) {
            list.add(new Endpoint(this.secondary, group));
        }
        return list;
    }

    /** The projector slots the bend occupies, one per endpoint. */
    int getSlots() {
        return getEndpoints().size();
    }

    /** The crossing model of this wire is the wire itself. */
    BendType getModel() {
        return this;
    }

    /**
     * Whether the bend's path, entering at the middle of entry and leaving at the middle of exit,
     * crosses this wire in the cell: the two chords cross when their ends alternate along the cell
     * border. A path end on a wire end is taken just past it toward larger coordinates, so the two
     * cells of a shared border put the path on the same side of the wire. A crossing with an edge
     * that the path has crossed before (a known transition) undoes it and counts -1; a new one
     * counts 1 and records the transition.
     */
    Penalty penalty(BendType bend, Transition known, Interval entry, Interval exit) {
        if (this.span == null || this.secondary == null || bend.span == null || bend.secondary == null || bend.edge == this.edge) {
            return new Penalty(0, null);
        }
        double wireStart = this.node.perimeterOf(this.span, this.span.getInterval());
        double wireEnd = this.node.perimeterOf(this.secondary, this.secondary.getInterval());
        double pathIn = perimeterOf(bend.span, entry, wireStart, wireEnd);
        double pathOut = perimeterOf(bend.secondary, exit, wireStart, wireEnd);
        if (inside(wireStart, pathIn, pathOut) == inside(wireEnd, pathIn, pathOut)) {
            return new Penalty(0, null);
        }
        return known != null ? new Penalty(-1, null) : new Penalty(1, new Transition(bend.edge, this.edge, this, 0));
    }

    /**
     * The place on the cell border of the middle of the interval on span, moved by 1e-6 toward
     * larger coordinates when it meets the wire end wireStart or wireEnd.
     */
    private double perimeterOf(DirectedSpan span, Interval interval, double wireStart, double wireEnd) {
        double p = this.node.perimeterOf(span, interval);
        if (p != wireStart && p != wireEnd) {
            return p;
        }
        double at = (interval.getMin() + interval.getMax()) / 2 + 1e-6;
        return this.node.perimeterOf(span, new Interval(at, at));
    }

    private static boolean inside(double v, double a, double b) {
        return v > Math.min(a, b) && v < Math.max(a, b);
    }
}
