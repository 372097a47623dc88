package app.diagram.snap;

import app.geom.Rect;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;
import layout.LabelMargin;

import java.util.ArrayList;
import java.util.List;

/**
 * The node labels of a Board: a node's labels fill the room that its LabelMargin gives beyond its
 * bounds. A label is that room; a cell in it, outside the node, crosses it with the value 1.
 */
class MarginLabels implements NodeLabelSource {
    private final List bounds = new ArrayList();
    private final List rooms = new ArrayList();

    MarginLabels(Board board) {
        for (NodeCursor c = board.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            Rect r = board.boundsOf(n);
            LabelMargin margin = LabelMargin.of(board, n);
            if (margin.top > 0 || margin.left > 0 || margin.bottom > 0 || margin.right > 0) {
                bounds.add(r);
                rooms.add(margin.around(r, 0));
            }
        }
    }

    public List getLabelsFor(LayerNode cell) {
        List list = new ArrayList();
        Rect box = cell.getBox();
        for (int i = 0; i < rooms.size(); i++) {
            if (((Rect) rooms.get(i)).overlaps(box) && !((Rect) bounds.get(i)).overlaps(box)) {
                list.add(1.0);
            }
        }
        return list;
    }

    public List getLabelsIn(Rect rectangle) {
        List list = new ArrayList();
        for (Object room : rooms) {
            if (rectangle.contains((Rect) room)) {
                list.add(room);
            }
        }
        return list;
    }

    /** The box around all labels, or null when there is none. */
    public Rect getGraph() {
        Rect all = null;
        for (Object o : rooms) {
            Rect r = (Rect) o;
            if (all == null) {
                all = r;
            } else {
                double x = Math.min(all.x, r.x), y = Math.min(all.y, r.y);
                all = new Rect(x, y, Math.max(all.x + all.width, r.x + r.width) - x, Math.max(all.y + all.height, r.y + r.height) - y);
            }
        }
        return all;
    }
}
