package app.util;

import app.reflect.Edge;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;

/**
 * Indices of the nodes of a directed acyclic graph.
 */
public final class NodeIndex {
	private NodeIndex() {
	}

	/** Sets for each node the depth of the graph below it, counted in nodes: a leaf has 1. */
	public static void assignDepths(Board g, IntNodeMap depths) {
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) depth(c.node(), depths);
	}

	private static int depth(Node n, IntNodeMap depths) {
		int d = depths.getInt(n);
		if (d > 0) return d;
		d = 1;
		for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) d = Math.max(d, depth(e.target(), depths) + 1);
		depths.setInt(n, d);
		return d;
	}
}
