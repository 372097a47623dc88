package app.diagram.snap;

import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeList;
import layout.Board;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The context of one batch of edges routed together (the graph layer) and of its current edge: the
 * edge's settings, its source and target cells, the paths found so far and the listeners of the
 * cost terms. The context is its own listener registry, graph and layout view.
 */
class LayoutContext {
    private final Session session;
    private final EdgeList edges = new EdgeList();
    private final PathData pathData = new PathData();
    private final ArrayList listeners = new ArrayList();
    private Edge edge;
    private int index;
    private LabelPlacementSettings settings;
    private List sourceCells = Collections.EMPTY_LIST;
    private List targetCells = Collections.EMPTY_LIST;
    private LayerNode sourceLayer;
    private LayerNode targetLayer;

    LayoutContext(Session session, List edges) {
        this.session = session;
        for (Object e : edges) {
            this.edges.add((Edge) e);
        }
    }

    /**
     * Makes edge the current edge, with its index in the board's edge order, its settings and the
     * cells of its source and target nodes.
     */
    void setEdge(Edge edge, int index, LabelPlacementSettings settings, List sourceCells, List targetCells) {
        this.edge = edge;
        this.index = index;
        this.settings = settings;
        this.sourceCells = sourceCells;
        this.targetCells = targetCells;
        this.sourceLayer = spanOf(sourceCells);
        this.targetLayer = spanOf(targetCells);
    }

    /** One cell spanning all the given cells (id -1), or null for none. */
    private static LayerNode spanOf(List cells) {
        if (cells.isEmpty()) {
            return null;
        }
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (Object o : cells) {
            LayerNode c = (LayerNode) o;
            x0 = Math.min(x0, c.getMinX());
            y0 = Math.min(y0, c.getMinY());
            x1 = Math.max(x1, c.getMaxX());
            y1 = Math.max(y1, c.getMaxY());
        }
        return new LayerNode(-1, x0, y0, x1, y1, null);
    }

    Edge getEdge() {
        return this.edge;
    }

    int getIndex() {
        return this.index;
    }

    LabelPlacementSettings getSettings() {
        return this.settings;
    }

    LabelPlacementSettings getConfig() {
        return this.settings;
    }

    LabelPlacementSettings getConfiguration() {
        return this.settings;
    }

    LabelPlacementSettings getLabelSettings() {
        return this.settings;
    }

    Session getSession() {
        return this.session;
    }

    Session getSource() {
        return this.session;
    }

    EdgeCursor edges() {
        return this.edges.edges();
    }

    EdgeCursor getEdgeCursor() {
        return this.edges.edges();
    }

    PathData getPathData() {
        return this.pathData;
    }

    LayerNode getSourceLayer() {
        return this.sourceLayer;
    }

    LayerNode getSourceBlock() {
        return this.sourceLayer;
    }

    LayerNode getTargetLayer() {
        return this.targetLayer;
    }

    LayerNode getTargetBlock() {
        return this.targetLayer;
    }

    LayoutContext getGraph() {
        return this;
    }

    LayoutContext getLayout() {
        return this;
    }

    /** The box around the current edge's source and target node. */
    Rect getBounds() {
        Board board = this.session.getSource();
        Rect a = board.boundsOf(this.edge.source());
        Rect b = board.boundsOf(this.edge.target());
        double x = Math.min(a.getX(), b.getX());
        double y = Math.min(a.getY(), b.getY());
        return new Rect(x, y, Math.max(a.getX() + a.getWidth(), b.getX() + b.getWidth()) - x,
                Math.max(a.getY() + a.getHeight(), b.getY() + b.getHeight()) - y);
    }

    Rect getNodeBounds() {
        return getBounds();
    }

    /** The layer's cells are the source cells of the current edge. */
    boolean containsCell(LayerNode cell) {
        return this.sourceCells.contains(cell);
    }

    int getCellCount() {
        return this.sourceCells.size();
    }

    LayerNode getCell(int i) {
        return (LayerNode) this.sourceCells.get(i);
    }

    boolean isSourceCell(LayerNode cell) {
        return this.sourceCells.contains(cell);
    }

    boolean isSourceCapable(LayerNode cell) {
        return this.sourceCells.contains(cell);
    }

    boolean isPassable(LayerNode cell) {
        return this.sourceCells.contains(cell);
    }

    boolean isTargetCell(LayerNode cell) {
        return this.targetCells.contains(cell);
    }

    boolean isLoopCapable(LayerNode cell) {
        return this.targetCells.contains(cell);
    }

    boolean isBlocking(LayerNode cell) {
        return this.targetCells.contains(cell);
    }

    LayoutContext listeners() {
        return this;
    }

    LayoutContext getListenerSupport() {
        return this;
    }

    void register(CostListener listener) {
        addListener(listener);
    }

    void unregister(CostListener listener) {
        this.listeners.remove(listener);
    }

    void addListener(Object listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    void removeListener(Object listener) {
        this.listeners.remove(listener);
    }

    /** Tells every registered CostListener about node in the given phase. */
    void place(PathNode node, byte phase) {
        for (Object listener : new ArrayList(this.listeners)) {
            if (listener instanceof CostListener) {
                ((CostListener) listener).place(node, this, phase);
            }
        }
    }

    /** Lets every registered GraphListener add extra entry spans for the move from into to by span. */
    void addCornerPoints(PathNode from, LayerNode to, DirectedSpan span, List spans) {
        for (Iterator it = new ArrayList(this.listeners).iterator(); it.hasNext();) {
            Object listener = it.next();
            if (listener instanceof GraphListener) {
                ((GraphListener) listener).addCornerPoints(from, to, span, spans, this);
            }
        }
    }
}
