/*
 * Follows a straight run of edges from a start node, either vertically (same x, rising y) or
 * horizontally (same y, rising x), and records the edges crossed, the two end nodes and the
 * straight-line distance between them. build keeps asking findNextEdge for a qualifying edge at
 * the current node and steps across it until none is left.
 */
package app.sweep;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeList;
import app.reflect.Node;
import layout.Board;
import app.geom.Point;

class Chain {

    private final Node start;
    private final Node end;
    private final double length;
    private final EdgeList segments;

    static Chain build(Board board, Node node, boolean useVerticalOrder) {
        Node current = node;
        EdgeList segs = new EdgeList();
        Edge e = findNextEdge(board, current, useVerticalOrder);
        while (e != null) {
            current = e.opposite(current);
            segs.add(e);
            e = findNextEdge(board, current, useVerticalOrder);
        }
        // With no qualifying edge at the start node, the empty chain is returned. For example, a
        // vertical walk from (0,0) through (0,4) to (0,9) gives length 9.
        return segs.isEmpty() ? new Chain() : new Chain(segs, node, current,
                board.pointOf(node).distanceTo(board.pointOf(current)));
    }

    /**
     * Returns the first edge in the node's own edge order that leads strictly up (vertical) or
     * strictly right (horizontal); the shared coordinate uses a tolerance, the rising one does
     * not.
     */
    private static Edge findNextEdge(Board board, Node node, boolean vertical) {
        Point from = board.pointOf(node);
        for (EdgeCursor it = node.edges(); it.hasNext(); it.advance()) {
            Point to = board.pointOf(it.current().opposite(node));
            if (vertical && Compare.nearlyEqual(from.getX(), to.getX()) && from.getY() < to.getY()
                    || !vertical && Compare.nearlyEqual(from.getY(), to.getY()) && from.getX() < to.getX()) {
                return it.current();
            }
        }
        return null;
    }

    /**
     * The empty chain has null ends, no segments, and length negative infinity, which is below any
     * built chain's non-negative distance.
     */
    private Chain() {
        segments = new EdgeList();
        start = null;
        end = null;
        length = Double.NEGATIVE_INFINITY;
    }

    private Chain(EdgeList segments, Node start, Node end, double length) {
        this.segments = segments;
        this.start = start;
        this.end = end;
        this.length = length;
    }

    EdgeList getSegments() {
        return segments;
    }

    Node getStart() {
        return start;
    }

    Node getEnd() {
        return end;
    }

    double getLength() {
        return length;
    }

    public String toString() {
        return "[first=" + start + " last=" + end + " length=" + length + "]";
    }
}
