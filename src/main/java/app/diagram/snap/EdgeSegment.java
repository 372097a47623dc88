package app.diagram.snap;

import app.geom.Box;
import app.reflect.Edge;
import app.reflect.NodeList;

/**
 * A way point for one straight piece (box) of a net's path. Its extent is the box's length.
 */
class EdgeSegment extends RoutePoint {
    final Box box;

    EdgeSegment(Edge net, double coord, double secondary, byte kind, Box box) {
        super(net, coord, secondary, kind);
        this.box = box;
        setExtent(box.start().distanceTo(box.end()));
    }

    /** The two ends of the box. */
    public NodeList getTrail() {
        NodeList list = new NodeList();
        list.add(this.box.start());
        list.add(this.box.end());
        return list;
    }
}
