package app.util;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import layout.Board;

import java.util.HashSet;
import java.util.Set;

/**
 * A depth-first sweep over a graph from a start node, visiting each node once; subclasses hook in
 * before a node's neighbours are swept. Directed, it follows out-edges only; else all edges.
 */
public class Sweep {
	private boolean directed;
	private Set<Node> seen;

	public void setDirectedMode(boolean directed) {
		this.directed = directed;
	}

	public void start(Board graph, Node start) {
		seen = new HashSet<>();
		sweep(start);
	}

	private void sweep(Node n) {
		if (!seen.add(n)) return;
		preVisit(n);
		for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) sweep(e.target());
		if (!directed) {
			for (EdgeCursor c = n.inEdges(); c.ok(); c.next()) sweep(c.edge().source());
		}
	}

	protected void preVisit(Node n) {
	}
}
