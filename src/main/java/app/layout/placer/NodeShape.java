package app.layout.placer;

import app.geom.Point;
import app.reflect.Edge;
import app.reflect.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shape of a node in a placer's frame, and of the subtree merged into it: the bounds
 * {x, y, width, height} of each node and the points of each routed edge. Shapes merged into
 * each other share these arrays, so a move is seen by every shape holding them.
 */
public class NodeShape {
	private final Node node;
	final Map<Node, double[]> nodes = new LinkedHashMap<>();
	final Map<Edge, List<double[]>> routes = new LinkedHashMap<>();
	/** Where child edges leave the node: offset of the port from the node's centre across the layers. */
	double offset;
	/** Side (1 north, 2 south, 4 east, 8 west) where the in-edge meets the node, 0 for the default. */
	byte entry;
	Box bounds;

	NodeShape(Node node, double x, double y, double width, double height) {
		this.node = node;
		nodes.put(node, new double[] {x, y, width, height});
	}

	public Node getNode() {
		return node;
	}

	double[] rect() {
		return nodes.get(node);
	}

	/** {minX, minY, maxX, maxY} over all nodes. */
	double[] extent() {
		double[] e = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (double[] r : nodes.values()) {
			e[0] = Math.min(e[0], r[0]);
			e[1] = Math.min(e[1], r[1]);
			e[2] = Math.max(e[2], r[0] + r[2]);
			e[3] = Math.max(e[3], r[1] + r[3]);
		}
		return e;
	}

	void move(double dx, double dy) {
		if (dx == 0 && dy == 0) return;
		for (double[] r : nodes.values()) {
			r[0] += dx;
			r[1] += dy;
		}
		for (List<double[]> l : routes.values()) {
			for (double[] p : l) {
				p[0] += dx;
				p[1] += dy;
			}
		}
		if (bounds != null) bounds = new Box(bounds.x + dx, bounds.y + dy, bounds.width, bounds.height);
	}

	/** Turns the shape by the frame's quarter turns (LayoutDefaults.toLocal): nodes, routes, bounds and entry side. */
	void turn(LayoutDefaults f) {
		if (f.getOrientation() == 0) return;
		for (double[] r : nodes.values()) turnRect(f, r);
		for (List<double[]> l : routes.values()) {
			for (double[] p : l) {
				Point q = f.toLocal(p[0], p[1]);
				p[0] = q.x;
				p[1] = q.y;
			}
		}
		if (bounds != null) {
			double[] b = {bounds.x, bounds.y, bounds.width, bounds.height};
			turnRect(f, b);
			bounds = new Box(b[0], b[1], b[2], b[3]);
		}
		entry = turnSide(f, entry);
	}

	private static void turnRect(LayoutDefaults f, double[] r) {
		Point a = f.toLocal(r[0], r[1]), b = f.toLocal(r[0] + r[2], r[1] + r[3]);
		r[0] = Math.min(a.x, b.x);
		r[1] = Math.min(a.y, b.y);
		r[2] = Math.abs(a.x - b.x);
		r[3] = Math.abs(a.y - b.y);
	}

	/** The side (1 north, 2 south, 4 east, 8 west; 0 stays 0) turned by the frame. */
	static byte turnSide(LayoutDefaults f, byte side) {
		if (side == 0) return 0;
		Point v = f.toLocal(side == 4 ? 1 : side == 8 ? -1 : 0, side == 2 ? 1 : side == 1 ? -1 : 0);
		return (byte) (v.x > 0 ? 4 : v.x < 0 ? 8 : v.y > 0 ? 2 : 1);
	}

	/** Takes the nodes and routes of s into this shape. */
	void add(NodeShape s) {
		nodes.putAll(s.nodes);
		routes.putAll(s.routes);
	}

	void addRoute(Edge e, List<double[]> points) {
		routes.put(e, new ArrayList<>(points));
	}
}
