package app.diagram.snap;

import app.geom.Box;
import app.geom.Routable;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeList;

import java.util.Collections;
import java.util.List;

/**
 * A way point of a net, given by a primary and a secondary coordinate
 * and a kind constant that decides in which direction the offsets are
 * applied.
 */
abstract class RoutePoint implements Routable {
    /** Kind that is backward only. */
    public static final byte KIND_SOURCE = 0;
    /** Kind that is backward, forward and horizontal. */
    public static final byte KIND_BOTH = 1;
    /** Kind that is forward only. */
    public static final byte KIND_TARGET = 2;
    /** Kind that is horizontal only. */
    public static final byte KIND_END = 3;

    /** The net to which this way point belongs. */
    private final Edge net;
    /** The primary coordinate of the way point. */
    private final double coord;
    /** The secondary coordinate of the way point. */
    private final double secondary;
    /** A kind constant describing the role of this way point. */
    private final byte kind;
    /** Flag tracking whether this point has been marked. */
    private boolean flag;
    /**
     * These fields are package-private and mutable, unlike the net, coordinates and kind, which
     * are fixed at construction.
     */
    double cost;
    Node node;

    /** Offset applied to the coordinates for the low values. */
    private double offset;
    /** Offset applied to the coordinates for the high values. */
    private double extent;
    /** Weight of the way point. */
    private double weight;
    /** Spread of the way point. */
    private double spread;

    /**
     * Constructs a way point descriptor.
     *
     * @param edge the net the way point belongs to
     * @param coord primary coordinate of the way point
     * @param secondary secondary coordinate of the way point
     * @param kind kind constant defining the role of the way point
     */
    protected RoutePoint(Edge edge, double coord, double secondary, byte kind) {
        this.net = edge;
        this.coord = coord;
        this.secondary = secondary;
        this.kind = kind;
    }

    /** @return the kind constant */
    public byte getKind() {
        return this.kind;
    }

    /** @return whether this point defines a horizontal link */
    public boolean isHorizontal() {
        // KIND_BOTH is the only kind that is horizontal, backward and forward at once.
        return (this.kind == KIND_BOTH) || (this.kind == KIND_END);
    }

    /** @return whether this point marks the backward search beginning */
    public boolean isBackward() {
        return (this.kind == KIND_SOURCE) || (this.kind == KIND_BOTH);
    }

    /** @return whether this point marks the forward search end */
    public boolean isForward() {
        return (this.kind == KIND_BOTH) || (this.kind == KIND_TARGET);
    }

    /** @return the net for which the way point was generated */
    public Edge getNet() {
        return this.net;
    }

    /** @return the primary coordinate */
    public double getCoord() {
        return this.coord;
    }

    /** @return the secondary coordinate */
    public double getSecondary() {
        return this.secondary;
    }

    public double getPrimaryLow() {
        // Horizontal kinds subtract the offset from the primary coordinate, and other kinds add
        // it. For example, coord 10 with offset 2 gives 8 for KIND_BOTH and 12 for KIND_TARGET.
        return this.isHorizontal() ? this.coord - this.offset
                : this.coord + this.offset;
    }
    public double getSecondaryLow() {
        // Backward kinds subtract from the secondary coordinate. KIND_BOTH subtracts on both axes,
        // and KIND_TARGET adds on both.
        return this.isBackward() ? this.secondary - this.offset
                : this.secondary + this.offset;
    }
    public double getPrimaryHigh() {
        // The direction rule matches the low values, with extent used in place of offset.
        return this.isHorizontal() ? this.coord - this.extent
                : this.coord + this.extent;
    }
    public double getSecondaryHigh() {
        return this.isBackward() ? this.secondary - this.extent
                : this.secondary + this.extent;
    }

    protected double getOffset() {
        return this.offset;
    }
    protected void setOffset(double offset) {
        this.offset = offset;
    }
    protected double getExtent() {
        return this.extent;
    }
    protected void setExtent(double extent) {
        this.extent = extent;
    }
    public double getWeight() {
        return this.weight;
    }
    public void setWeight(double weight) {
        this.weight = weight;
    }
    public double getSpread() {
        return this.spread;
    }
    public void setSpread(double spread) {
        this.spread = spread;
    }

    /**
     * @return the payload (by default null)
     */
    public Object getPayload() {
        return null;
    }

    /**
     * @return the segments of this way point (by default an empty list)
     */
    public List getSegments() {
        // This is the shared immutable empty list, so adding to it throws
        // UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    public boolean isFlagged() {
        return this.flag;
    }
    protected void setFlagged(boolean marked) {
        this.flag = marked;
    }

    /**
     * @return the trail of this way point
     */
    public abstract NodeList getTrail();

    /**
     * Derives a kind constant from the relative position of two boxes.
     */
    public static byte compareSides(Box a, Box b) {
        // x holds when b ends more than 1e-6 left of a's minimum x. y holds when a's lower y bound
        // lies more than 1e-6 below b's minimum y.
        final boolean x = (Math.min(b.getMin().x, b.getMax().x) + 1e-06 <
                a.getMin().x);
        final boolean y = (Math.min(a.getMin().y, a.getMax().y) + 1e-06 <
                b.getMin().y);
        // x alone gives KIND_SOURCE, x and y give KIND_BOTH, neither gives KIND_TARGET, and y
        // alone gives KIND_END.
        return (x && !y) ? KIND_SOURCE
             : (x) ? KIND_BOTH
             : (!y) ? KIND_TARGET
             :        KIND_END;
    }
    static double offsetOf(RoutePoint wayPoint) {
        // Reads the field directly, so an override of getOffset in a subclass does not affect the
        // result.
        return wayPoint.offset;
    }
}
