package layout;

import app.geom.Point;
import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A graph with layout: the bounds of each node and the layout (ports and bends) of each edge.
 * Layouts stay with their nodes and edges while these are hidden, reinserted or reversed.
 */
public class Board extends Graph implements NodeLayout {

	private final Map<Node, Rect> nodeBounds = new IdentityHashMap<>();
	private final Map<Edge, NodePorts> edgeLayouts = new IdentityHashMap<>();

	/** The node's bounds; (0, 0, 0, 0) until set. */
	public Rect getLayout(Node n) {
		Rect r = nodeBounds.get(n);
		return r != null ? r : new Rect(0, 0, 0, 0);
	}

	public void setBounds(Node n, double x, double y, double width, double height) {
		nodeBounds.put(n, new Rect(x, y, width, height));
	}

	/** Moves the node so that its upper-left corner is at (x, y). */
	public void setLocation(Node n, double x, double y) {
		Rect r = getLayout(n);
		setBounds(n, x, y, r.width, r.height);
	}

	/** Moves the node so that its centre is at (x, y). */
	public void setCenter(Node n, double x, double y) {
		Rect r = getLayout(n);
		setBounds(n, x - r.width / 2, y - r.height / 2, r.width, r.height);
	}

	/** Resizes the node, keeping its upper-left corner. */
	public void setSize(Node n, double width, double height) {
		Rect r = getLayout(n);
		setBounds(n, r.x, r.y, width, height);
	}

	public Rect boundsOf(Node n) { return getLayout(n); }

	public Rect getNodeRect(Node n) { return getLayout(n); }

	public Rect getRectangle(Node n) { return getLayout(n); }

	public Rect getNodeBounds(Node n) { return getLayout(n); }

	/** X of the upper-left corner. */
	public double getX(Node n) { return getLayout(n).x; }

	/** Y of the upper-left corner. */
	public double getY(Node n) { return getLayout(n).y; }

	public double getCenterX(Node n) {
		Rect r = getLayout(n);
		return r.x + r.width / 2;
	}

	public double getCenterY(Node n) {
		Rect r = getLayout(n);
		return r.y + r.height / 2;
	}

	/** The node's centre. */
	public Point pointOf(Node n) { return new Point(getCenterX(n), getCenterY(n)); }

	/** Same as pointOf(n). */
	public Point positionOf(Node n) { return pointOf(n); }

	/**
	 * The edge's layout, made on first use (ports at the node centres, no bends). reverseEdge
	 * keeps it as it is; NodePorts.reverse turns it round.
	 */
	public NodePorts getEdgeLayout(Edge e) { return edgeLayouts.computeIfAbsent(e, k -> new NodePorts()); }

	/** Same as getEdgeLayout(e). */
	public NodePorts getPorts(Edge e) { return getEdgeLayout(e); }

	/** The target port point, relative to the target node's centre. */
	public Point getTargetPoint(Edge e) { return getEdgeLayout(e).getTargetPoint(); }
}
