package app.table;

import java.util.IdentityHashMap;
import java.util.Map;
import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import layout.Board;
import layout.LabelModel;
import layout.NodePorts;

/**
 * A Board shown in views: each node has a NodeRealizer, whose box is the node's layout, and each
 * edge a LineView between its end nodes' realizers, which is the edge's layout. It hands out its
 * label factory as a LabelModel and knows the view that currently shows it.
 */
public class TableBoard extends Board {

    private final Map<Node, NodeRealizer> nodeRealizers = new IdentityHashMap<>();
    private final Map<Edge, LineView> edgeRealizers = new IdentityHashMap<>();
    private final LabelModel labelModel = new LabelModelFactory(this, null);
    private GraphPanel currentView;

    /**
     * The node's realizer; a GenericNodeRealizer is made on first use.
     */
    public NodeRealizer nodeRealizer(final Node node) {
        return nodeRealizers.computeIfAbsent(node, n -> new GenericNodeRealizer(this, n));
    }

    /**
     * The edge's realizer; a BendableLine between the end nodes' realizers is made on first use.
     */
    public LineView edgeRealizer(final Edge edge) {
        return edgeRealizers.computeIfAbsent(edge, e -> joinEnds(e, new BendableLine()));
    }

    /**
     * Makes line, such as a RouteManager, the edge's realizer between the end nodes' realizers; it
     * is the edge's layout from then on.
     */
    public void setEdgeRealizer(final Edge edge, final LineView line) {
        edgeRealizers.put(edge, joinEnds(edge, line));
    }

    /**
     * Also joins the edge's line to its new ends; like the edge's layout, the line keeps its ports
     * and bends until NodePorts.reverse turns them round.
     */
    public void reverseEdge(final Edge edge) {
        super.reverseEdge(edge);
        final LineView line = edgeRealizers.get(edge);
        if (line != null) {
            joinEnds(edge, line);
        }
    }

    private LineView joinEnds(final Edge edge, final LineView line) {
        line.sourceNode = nodeRealizer(edge.source());
        line.targetNode = nodeRealizer(edge.target());
        line.invalidate();
        return line;
    }

    public Rect getLayout(final Node node) {
        final NodeRealizer realizer = nodeRealizer(node);
        return new Rect(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight());
    }

    /**
     * Also invalidates the lines at the node, so their paths follow it.
     */
    public void setBounds(final Node node, final double x, final double y, final double width, final double height) {
        nodeRealizer(node).setFrame(x, y, width, height);
        invalidateLines(node);
    }

    /**
     * Invalidates the lines at the node, so their paths are rebuilt from its box.
     */
    void invalidateLines(final Node node) {
        for (EdgeCursor c = node.edges(); c.ok(); c.next()) {
            final LineView line = edgeRealizers.get(c.edge());
            if (line != null) {
                line.invalidate();
            }
        }
    }

    /**
     * The edge's line, so what a layout writes is what the view draws.
     */
    public NodePorts getEdgeLayout(final Edge edge) {
        return edgeRealizer(edge);
    }

    Rect nodeInfo(final Node node) {
        return getLayout(node);
    }

    Rect nodeLabelInfo(final Node node) {
        return nodeInfo(node);
    }

    NodePorts edgeInfo(final Edge edge) {
        return getEdgeLayout(edge);
    }

    public LabelModel getLabelModel() {
        return labelModel;
    }

    public GraphPanel getCurrentView() {
        return currentView;
    }

    public void setCurrentView(final GraphPanel view) {
        currentView = view;
    }
}
