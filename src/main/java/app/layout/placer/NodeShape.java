package app.layout.placer;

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

	/** Takes the nodes and routes of s into this shape. */
	void add(NodeShape s) {
		nodes.putAll(s.nodes);
		routes.putAll(s.routes);
	}

	void addRoute(Edge e, List<double[]> points) {
		routes.put(e, new ArrayList<>(points));
	}
}
