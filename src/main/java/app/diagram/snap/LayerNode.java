package app.diagram.snap;

import app.geom.Rect;
import app.reflect.NodeList;

import java.util.HashMap;

/**
 * A cell of the router's partition of the plane: a rectangle with attributes (lists of the nodes
 * near it), its projector and its place in the cell graph. Bottom is the low y side, top the high one.
 */
class LayerNode {
    private final int id;
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;
    private final CellGraph graph;
    private final HashMap attributes = new HashMap();
    private Projector projector;

    LayerNode(int id, double minX, double minY, double maxX, double maxY, CellGraph graph) {
        this.id = id;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.graph = graph;
    }

    int getId() {
        return this.id;
    }

    double getMinX() {
        return this.minX;
    }

    double getMinY() {
        return this.minY;
    }

    double getMaxX() {
        return this.maxX;
    }

    double getMaxY() {
        return this.maxY;
    }

    double getLeft() {
        return this.minX;
    }

    double getRight() {
        return this.maxX;
    }

    double getBottom() {
        return this.minY;
    }

    double getTop() {
        return this.maxY;
    }

    double getWidth() {
        return this.maxX - this.minX;
    }

    double getHeight() {
        return this.maxY - this.minY;
    }

    Rect getBounds() {
        return new Rect(this.minX, this.minY, getWidth(), getHeight());
    }

    Rect getBox() {
        return getBounds();
    }

    CellGraph getGraph() {
        return this.graph;
    }

    Projector getProjector() {
        return this.projector;
    }

    void setProjector(Projector projector) {
        this.projector = projector;
    }

    Object getAttribute(Object key) {
        return this.attributes.get(key);
    }

    Object get(Object key) {
        return this.attributes.get(key);
    }

    void setAttribute(Object key, Object value) {
        this.attributes.put(key, value);
    }

    /** The cell itself, as the holder of its wires. */
    LayerNode getNode() {
        return this;
    }

    /** The bends (BendTypes of routed edges) registered in this cell's projector, or null. */
    NodeList getWires() {
        return this.projector != null ? this.projector.getOutputSet() : null;
    }

    /** The border span a move toward the facing's side enters this cell by. */
    DirectedSpan terminalOf(Facing facing) {
        return border(facing.isHorizontal(), facing.isAtMax(), facing.isForward());
    }

    /** The left (START) or right (END) border, crossed toward larger x. */
    DirectedSpan getBoundary(Boundary boundary) {
        return border(false, boundary == Boundary.END, true);
    }

    private DirectedSpan border(boolean horizontal, boolean atMax, boolean forward) {
        return horizontal ? new DirectedSpan(this.minX, this.maxX, atMax ? this.maxY : this.minY, true, forward)
                : new DirectedSpan(this.minY, this.maxY, atMax ? this.maxX : this.minX, false, forward);
    }

    /**
     * Where a point on the span at the middle of the interval lies on this cell's border, measured
     * counter-clockwise from the low x, low y corner.
     */
    double perimeterOf(DirectedSpan span, Interval interval) {
        double at = (interval.getMin() + interval.getMax()) / 2.0;
        double w = getWidth();
        double h = getHeight();
        if (span.isHorizontal()) {
            return span.getPosition() - this.minY < this.maxY - span.getPosition() ? at - this.minX : w + h + this.maxX - at;
        }
        return this.maxX - span.getPosition() < span.getPosition() - this.minX ? w + at - this.minY : 2 * w + h + this.maxY - at;
    }
}
