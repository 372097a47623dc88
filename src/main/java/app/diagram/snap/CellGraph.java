package app.diagram.snap;

import app.geom.Rect;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;
import layout.LabelMargin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * The partition of the plane that the router searches: the lines through every node border and
 * every border of a node's label room cut the board's bounding box, grown by a free margin, into
 * cells. Each cell lies wholly inside or wholly outside each node and each label room, and two
 * cells are neighbours when they share a border span.
 */
class CellGraph {

    private final double[] xs;
    private final double[] ys;
    private final LayerNode[] cells;
    private final HashMap borders = new HashMap();

    CellGraph(Board board, double clearance, double pad) {
        NodeLabelSource labels = new MarginLabels(board);
        TreeSet xSet = new TreeSet();
        TreeSet ySet = new TreeSet();
        List nodes = new ArrayList();
        for (NodeCursor c = board.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            Rect r = board.boundsOf(n);
            nodes.add(n);
            xSet.add(r.getX());
            xSet.add(r.getX() + r.getWidth());
            ySet.add(r.getY());
            ySet.add(r.getY() + r.getHeight());
            LabelMargin m = LabelMargin.of(board, n);
            xSet.add(r.getX() - m.left);
            xSet.add(r.getX() + r.getWidth() + m.right);
            ySet.add(r.getY() - m.top);
            ySet.add(r.getY() + r.getHeight() + m.bottom);
        }
        if (xSet.isEmpty()) {
            xSet.add(0.0);
            ySet.add(0.0);
        }
        xSet.add((Double) xSet.first() - pad);
        xSet.add((Double) xSet.last() + pad);
        ySet.add((Double) ySet.first() - pad);
        ySet.add((Double) ySet.last() + pad);
        this.xs = toArray(xSet);
        this.ys = toArray(ySet);
        int w = xs.length - 1;
        this.cells = new LayerNode[w * (ys.length - 1)];
        for (int j = 0; j + 1 < ys.length; j++) {
            for (int i = 0; i < w; i++) {
                LayerNode cell = new LayerNode(j * w + i, xs[i], ys[j], xs[i + 1], ys[j + 1], this);
                List covering = new ArrayList();
                List near = new ArrayList();
                for (Object o : nodes) {
                    Rect r = board.boundsOf((Node) o);
                    if (meets(r, cell, -1e-6)) {
                        covering.add(o);
                    }
                    if (meets(r, cell, clearance)) {
                        near.add(o);
                    }
                }
                cell.setAttribute(AttributeKeys.GROUP_NODES, covering);
                cell.setAttribute(AttributeKeys.NEIGHBORS, covering);
                cell.setAttribute(AttributeKeys.BEND_GROUPS, covering);
                cell.setAttribute(AttributeKeys.NODES, near);
                cell.setAttribute(AttributeKeys.KEY_NODE_EDGES, near);
                cell.setAttribute(AttributeKeys.SOURCE_NETS, near);
                cell.setAttribute(AttributeKeys.TARGET_NETS, near);
                cell.setAttribute(AttributeKeys.EDGES, new ArrayList());
                cell.setAttribute(AttributeKeys.LABELS, labels.getLabelsFor(cell));
                cells[j * w + i] = cell;
            }
        }
    }

    private static double[] toArray(TreeSet set) {
        double[] a = new double[set.size()];
        int i = 0;
        for (Object o : set) {
            a[i++] = (Double) o;
        }
        return a;
    }

    /**
     * True when the rect grown by d on every side and the cell overlap with a positive area.
     */
    private static boolean meets(Rect r, LayerNode c, double d) {
        return r.getX() - d < c.getMaxX() && c.getMinX() < r.getX() + r.getWidth() + d
                && r.getY() - d < c.getMaxY() && c.getMinY() < r.getY() + r.getHeight() + d;
    }

    CellGraph getAdjacency() {
        return this;
    }

    List getCells() {
        return Arrays.asList(cells);
    }

    /**
     * The cells left, right, above and below, in that order, where they exist.
     */
    List getNeighbors(LayerNode cell) {
        int w = xs.length - 1;
        int i = cell.getId() % w;
        int j = cell.getId() / w;
        List list = new ArrayList(4);
        if (i > 0) list.add(cells[cell.getId() - 1]);
        if (i + 1 < w) list.add(cells[cell.getId() + 1]);
        if (j > 0) list.add(cells[cell.getId() - w]);
        if (j + 2 < ys.length) list.add(cells[cell.getId() + w]);
        return list;
    }

    /**
     * Cells whose closed box meets the rect.
     */
    List query(Rect r) {
        List list = new ArrayList();
        for (LayerNode c : cells) {
            if (meets(r, c, 1e-6)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The shared border of two neighbouring cells, directed from a to b. The same object is
     * returned for the same ordered pair, so a span also names the move.
     */
    DirectedSpan border(LayerNode a, LayerNode b) {
        List key = Arrays.asList(a, b);
        DirectedSpan span = (DirectedSpan) borders.get(key);
        if (span == null) {
            boolean horizontal = a.getMaxY() <= b.getMinY() || b.getMaxY() <= a.getMinY();
            if (horizontal) {
                boolean forward = b.getMinY() >= a.getMaxY();
                span = new DirectedSpan(a.getMinX(), a.getMaxX(), forward ? a.getMaxY() : a.getMinY(), true, forward);
            } else {
                boolean forward = b.getMinX() >= a.getMaxX();
                span = new DirectedSpan(a.getMinY(), a.getMaxY(), forward ? a.getMaxX() : a.getMinX(), false, forward);
            }
            borders.put(key, span);
        }
        return span;
    }
}
