package app.diagram.snap;

import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;
import layout.Criterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The port candidates (Criterion) of one edge, per end: true is the source end, false the target
 * end. A candidate's flags name the node side it allows (1 north, 2 south, 4 east, 8 west, 255 any).
 */
class PinSet {
    private final Edge edge;
    private final List sourcePins;
    private final List targetPins;

    PinSet(Edge edge) {
        this.edge = edge;
        Board board = (Board) edge.source().getGraph();
        this.sourcePins = read(board.getDataProvider(Criterion.SOURCE_CANDIDATES), edge);
        this.targetPins = read(board.getDataProvider(Criterion.TARGET_CANDIDATES), edge);
    }

    private static List read(DataProvider provider, Edge edge) {
        Object pins = provider != null ? provider.get(edge) : null;
        return pins instanceof Collection ? new ArrayList((Collection) pins) : new ArrayList();
    }

    List pins(boolean source) {
        return source ? this.sourcePins : this.targetPins;
    }

    List getPins(boolean source) {
        return pins(source);
    }

    List getBlocks(boolean source) {
        return pins(source);
    }

    List getCriteria(boolean source) {
        return pins(source);
    }

    private Rect boundsOf(boolean source) {
        Node node = source ? this.edge.source() : this.edge.target();
        return ((Board) node.getGraph()).boundsOf(node);
    }

    /** The part of the end node's border the candidate allows: one side, or the whole node. */
    Rect rectFor(Criterion pin, boolean source) {
        Rect r = boundsOf(source);
        switch (pin.getFlags()) {
            case 1:
                return new Rect(r.getX(), r.getY(), r.getWidth(), 0);
            case 2:
                return new Rect(r.getX(), r.getY() + r.getHeight(), r.getWidth(), 0);
            case 4:
                return new Rect(r.getX() + r.getWidth(), r.getY(), 0, r.getHeight());
            case 8:
                return new Rect(r.getX(), r.getY(), 0, r.getHeight());
            default:
                return r;
        }
    }

    Rect getBounds(Criterion pin, boolean source) {
        return rectFor(pin, source);
    }

    /**
     * The candidates of one end that a move from into to through span can use: span must lie on a
     * side of the end node that the candidate allows.
     */
    List findPins(LayerNode from, LayerNode to, DirectedSpan span, boolean source) {
        Rect r = boundsOf(source);
        double tolerance = 1.0E-6;
        int side;
        if (span.isHorizontal()) {
            side = Math.abs(span.getPosition() - r.getY()) < tolerance ? 1 : (Math.abs(span.getPosition() - r.getY() - r.getHeight()) < tolerance ? 2 : 0);
        } else {
            side = Math.abs(span.getPosition() - r.getX() - r.getWidth()) < tolerance ? 4 : (Math.abs(span.getPosition() - r.getX()) < tolerance ? 8 : 0);
        }
        List found = new ArrayList();
        for (Object o : pins(source)) {
            int flags = ((Criterion) o).getFlags();
            if (side != 0 && (flags == 255 || (flags & side) != 0)) {
                found.add(o);
            }
        }
        return found;
    }

    List findRoutes(LayerNode from, LayerNode to, DirectedSpan span, boolean source) {
        return findPins(from, to, span, source);
    }

    /** The candidates that fix a side (flags other than 255). */
    List filterPins(List pins) {
        List fixed = new ArrayList();
        for (Object o : pins) {
            if (((Criterion) o).getFlags() != 255) {
                fixed.add(o);
            }
        }
        return fixed;
    }
}
