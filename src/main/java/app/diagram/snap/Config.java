package app.diagram.snap;

import app.geom.Box;
import app.geom.Point;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;
import layout.NodePorts;

/**
 * Shared switches (all stay false), the edge-group key, and the boxes of an edge's path.
 */
final class Config {
    static final boolean FLAG = false;
    static final boolean CHECKED = false;
    static final boolean checkAll = false;
    static final boolean OPAQUE = false;
    static final boolean ABORT = false;
    /** Key of the board's map from an edge to its edge group (OrderedItemSet). */
    static final Object EDGE_GROUP_KEY = "app.diagram.snap.Config.EDGE_GROUP_KEY";

    private Config() {
    }

    /**
     * The boxes of the edge's path: the source box from the source node's centre to its port, the
     * box from the source port to the target port, and the target box from the target port to the
     * target node's centre. Ports are relative to the node centres.
     */
    static Box[] boxesOf(Edge edge, Board board) {
        NodePorts ports = board.getEdgeLayout(edge);
        Point sc = board.pointOf(edge.source());
        Point tc = board.pointOf(edge.target());
        Point sp = new Point(sc.x + ports.getSourcePoint().x, sc.y + ports.getSourcePoint().y);
        Point tp = new Point(tc.x + ports.getTargetPoint().x, tc.y + ports.getTargetPoint().y);
        return new Box[]{new EndBox(sc, sp, edge.source(), true), new Box(sp, tp), new EndBox(tp, tc, edge.target(), false)};
    }

    /** The box from the source node's centre to the source port. */
    static boolean isSourceBox(Box box) {
        return box instanceof EndBox && ((EndBox) box).source;
    }

    /** The box from the target port to the target node's centre. */
    static boolean isTargetBox(Box box) {
        return box instanceof EndBox && !((EndBox) box).source;
    }

    /** A box inside an end node of the path. */
    private static final class EndBox extends Box {
        final boolean source;

        EndBox(Point start, Point end, Node node, boolean source) {
            super(start, end, node);
            this.source = source;
        }
    }

    /** Whether the box's owner is a node: the box lies inside it rather than between two nodes. */
    static boolean isBendNode(Node node) {
        return node != null;
    }

    /** A box longer in x than in y. */
    static boolean isWide(Box box) {
        return box.getWidth() > Math.abs(box.end().y - box.start().y);
    }
}
