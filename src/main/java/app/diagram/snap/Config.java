package app.diagram.snap;

import app.geom.Box;
import app.geom.Point;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;
import layout.NodePorts;

import java.util.ArrayList;
import java.util.List;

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
     * The boxes of the edge's path through its layout (ports relative to the node centres): the
     * source box from the source node's centre line to the source port, the layout's legs from
     * port to port through the bends, and the target box from the target port to the target
     * node's centre line. A centre line is the node's centre moved onto the line of the port's
     * leg, so an orthogonal layout gives axis-parallel boxes. Each box after the first is typed by
     * the move that reaches its start (see isSourceBox and isTargetBox), except that without bends
     * the box between the ports stays a fixed one.
     */
    static Box[] boxesOf(Edge edge, Board board) {
        NodePorts ports = board.getEdgeLayout(edge);
        Point sourceCentre = board.pointOf(edge.source());
        Point targetCentre = board.pointOf(edge.target());
        List points = new ArrayList();
        points.add(new Point(sourceCentre.x + ports.getSourcePoint().x, sourceCentre.y + ports.getSourcePoint().y));
        points.addAll(ports.getBends());
        points.add(new Point(targetCentre.x + ports.getTargetPoint().x, targetCentre.y + ports.getTargetPoint().y));
        int n = points.size();
        points.add(0, onLine(sourceCentre, (Point) points.get(0), (Point) points.get(1)));
        points.add(onLine(targetCentre, (Point) points.get(n), (Point) points.get(n - 1)));
        Box[] boxes = new Box[points.size() - 1];
        boxes[0] = new Leg((Point) points.get(0), (Point) points.get(1), edge.source(), true);
        for (int i = 1; i < boxes.length; i++) {
            Point from = (Point) points.get(i - 1);
            Point start = (Point) points.get(i);
            boolean vertical = from.x == start.x && from.y != start.y;
            boxes[i] = new Leg(start, (Point) points.get(i + 1), i == boxes.length - 1 ? edge.target() : null, vertical);
        }
        if (n == 2) {
            boxes[1] = new Box(boxes[1].start(), boxes[1].end());
        }
        return boxes;
    }

    /** The node's centre moved onto the line from port to next when that line is axis-parallel. */
    private static Point onLine(Point centre, Point port, Point next) {
        if (port.y == next.y && port.x != next.x) {
            return new Point(centre.x, port.y);
        }
        return port.x == next.x && port.y != next.y ? new Point(port.x, centre.y) : centre;
    }

    /**
     * The source box, and a box that the path reaches by a vertical move: SegmentInfo gives it
     * KIND_START and its start's y, and the path moves to it along y.
     */
    static boolean isSourceBox(Box box) {
        return box instanceof Leg && ((Leg) box).vertical;
    }

    /**
     * Any other box after the first (the target box among them unless the path reaches it by a
     * vertical move): SegmentInfo gives it KIND_HORIZONTAL and its start's x, and the path moves
     * to it along x.
     */
    static boolean isTargetBox(Box box) {
        return box instanceof Leg && !((Leg) box).vertical;
    }

    /** A leg of the path, typed by the move that reaches its start; the source box counts as vertical. */
    private static final class Leg extends Box {
        final boolean vertical;

        Leg(Point start, Point end, Node node, boolean vertical) {
            super(start, end, node);
            this.vertical = vertical;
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
