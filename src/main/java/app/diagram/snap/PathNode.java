package app.diagram.snap;

import layout.Side;

import java.util.ArrayList;
import java.util.Map;

/**
 * A step of a path search and of a route: the entrance into a cell through a span, moving toward a
 * side, linked to the step it came from. The predecessor is read as getPrevious, getParent, getNext
 * or next. The public-style fields are caches of the cost terms; previous is MinEdgeDistancePenalty's
 * cache anchor, not the predecessor.
 */
class PathNode {
    PathNode previous;
    Map cache;
    ArrayList segments;
    /** Transitions (edge pairs) crossed so far, copied from the bend by CrossingCostModel.place. */
    ArrayList crossings;
    HeapNode heapNode;

    private final LayerNode cell;
    private PathNode parent;
    private DirectedSpan span;
    private Side side;
    private BendType bend;
    private double cost;
    private boolean source;
    private boolean endpoint;
    private boolean terminal;
    private boolean blocked;
    private boolean locked;
    private boolean open;
    private boolean bent;

    PathNode(LayerNode cell) {
        this.cell = cell;
    }

    /** A copy with the same cell, predecessor, span, side, bend, cost and flags; caches are not copied. */
    PathNode(PathNode other) {
        this(other.cell);
        this.parent = other.parent;
        this.span = other.span;
        this.side = other.side;
        this.bend = other.bend;
        this.cost = other.cost;
        this.source = other.source;
        this.endpoint = other.endpoint;
        this.terminal = other.terminal;
        this.locked = other.locked;
        this.bent = other.bent;
    }

    LayerNode getNode() {
        return this.cell;
    }

    LayerNode getLayer() {
        return this.cell;
    }

    LayerNode getCell() {
        return this.cell;
    }

    LayerNode getBlock() {
        return this.cell;
    }

    LayerNode getLayerNode() {
        return this.cell;
    }

    PathNode getPrevious() {
        return this.parent;
    }

    PathNode getParent() {
        return this.parent;
    }

    PathNode getNext() {
        return this.parent;
    }

    PathNode next() {
        return this.parent;
    }

    void setPrevious(PathNode parent) {
        this.parent = parent;
    }

    void setPredecessor(PathNode parent) {
        this.parent = parent;
    }

    DirectedSpan getSpan() {
        return this.span;
    }

    DirectedSpan getTerminal() {
        return this.span;
    }

    void setSpan(DirectedSpan span) {
        this.span = span;
    }

    void setTerminal(DirectedSpan span) {
        this.span = span;
    }

    /** The side the move into this cell heads for; null at a start step. */
    Side getSide() {
        return this.side;
    }

    Side getOrientation() {
        return this.side;
    }

    void setSide(Side side) {
        this.side = side;
    }

    /** The transition in the predecessor's cell that ends at this step's span. */
    BendType getBend() {
        return this.bend;
    }

    BendType getBendType() {
        return this.bend;
    }

    void setBend(BendType bend) {
        this.bend = bend;
    }

    void setPort(BendType bend) {
        this.bend = bend;
    }

    /** Whether the path has bent at or before this step. */
    boolean isBend() {
        return this.bent;
    }

    void setBend(boolean bent) {
        this.bent = bent;
    }

    double getCost() {
        return this.cost;
    }

    void setCost(double cost) {
        this.cost = cost;
    }

    /** The cell is a cell of the edge's source node. */
    boolean isSource() {
        return this.source;
    }

    void setSource(boolean source) {
        this.source = source;
    }

    /** The cell lies in the edge's target node or borders it, so a move from it can end the path. */
    boolean isEndpoint() {
        return this.endpoint;
    }

    void setEndpoint(boolean endpoint) {
        this.endpoint = endpoint;
    }

    /** The cell is a cell of the edge's target node. */
    boolean isTerminal() {
        return this.terminal;
    }

    void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }

    /** A blocked step is pruned from the search. */
    boolean isBlocked() {
        return this.blocked;
    }

    void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setOpen(boolean open) {
        this.open = open;
    }
}
