package app.reflect;

import app.binding.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A directed graph: the nodes and edges it shows, the hidden ones kept for reinsertion, and the
 * data providers registered under keys. Node indices stay dense 0..n-1 over the shown nodes.
 */
public class Graph {

	private final List<Node> nodes = new ArrayList<>();
	private final Set<Edge> edges = new LinkedHashSet<>();
	private final Map<Object, DataProvider> providers = new HashMap<>();
	private final List<Object> listeners = new ArrayList<>();

	public Node createNode() {
		Node n = new Node(this);
		n.index = nodes.size();
		nodes.add(n);
		return n;
	}

	public Edge createEdge(Node source, Node target) {
		Edge e = new Edge(source, target);
		link(e);
		return e;
	}

	private void link(Edge e) {
		edges.add(e);
		e.source.linkOut(e);
		e.target.linkIn(e);
	}

	/** All shown nodes in insertion order; the cursor survives removal of its current node. */
	public NodeCursor nodes() { return new Graph.Nodes(nodes.toArray()); }

	/** All shown edges in insertion order; the cursor survives removal of its current edge. */
	public EdgeCursor edges() { return new Graph.Edges(edges.toArray()); }

	/** Same as edges(). */
	public EdgeCursor edgeCursor() { return edges(); }

	public boolean isEmpty() { return nodes.isEmpty(); }

	public Node firstNode() { return nodes.isEmpty() ? null : nodes.get(0); }

	/** Hides the edge; reinsertEdge shows it again. */
	public void removeEdge(Edge e) {
		if (!edges.remove(e)) return;
		e.source.unlinkOut(e);
		e.target.unlinkIn(e);
	}

	/** Shows a hidden edge again, at the end of the edge and adjacency lists. */
	public void reinsertEdge(Edge e) {
		if (!edges.contains(e)) link(e);
	}

	/** Hides the node and every edge at it; reinsertNode shows the node again (not its edges). */
	public void removeNode(Node n) {
		if (n.graph != this || n.index < 0) return;
		for (EdgeCursor c = n.edges(); c.ok(); c.next()) removeEdge(c.edge());
		nodes.remove(n.index);
		for (int i = n.index; i < nodes.size(); i++) nodes.get(i).index = i;
		n.index = -1;
	}

	/** Shows a hidden node again, as the last node. */
	public void reinsertNode(Node n) {
		if (n.graph != this || n.index >= 0) return;
		n.index = nodes.size();
		nodes.add(n);
	}

	/** Swaps the ends of the edge; it keeps its place among the edges and goes last in the new adjacency lists. */
	public void reverseEdge(Edge e) {
		boolean shown = edges.contains(e);
		if (shown) {
			e.source.unlinkOut(e);
			e.target.unlinkIn(e);
		}
		Node s = e.source;
		e.source = e.target;
		e.target = s;
		if (shown) {
			e.source.linkOut(e);
			e.target.linkIn(e);
		}
	}

	public void addDataProvider(Object key, DataProvider provider) { providers.put(key, provider); }

	/** The provider registered under key, or null. */
	public DataProvider getDataProvider(Object key) { return providers.get(key); }

	/** Same as getDataProvider(key). */
	public DataProvider getAttribute(Object key) { return getDataProvider(key); }

	public void removeDataProvider(Object key) { providers.remove(key); }

	/** A new empty map for nodes (also usable for edges); release it with disposeNodeMap. */
	public IntNodeMap createNodeMap() { return Maps.createNodeMap(); }

	public void disposeNodeMap(IntNodeMap map) { ((ObjectMap) map).clear(); }

	public void addListener(Object listener) { listeners.add(listener); }

	public void removeListener(Object listener) { listeners.remove(listener); }

	/** Cursor over a snapshot of nodes; next() advances. */
	static final class Nodes implements NodeCursor {
		private final Object[] items;
		private int pos;

		Nodes(Object[] items) { this.items = items; }

		public boolean ok() { return pos < items.length; }
		public boolean valid() { return ok(); }
		public boolean hasNext() { return ok(); }
		public Node node() { return ok() ? (Node) items[pos] : null; }
		public Object next() { Node n = node(); pos++; return n; }
		public void advance() { pos++; }
	}

	/** Cursor over a snapshot of edges; next() returns the current edge and advances. */
	static final class Edges implements EdgeCursor {
		private final Object[] items;
		private int pos;

		Edges(Object[] items) { this.items = items; }

		public boolean ok() { return pos < items.length; }
		public boolean valid() { return ok(); }
		public boolean isValid() { return ok(); }
		public boolean hasNext() { return ok(); }
		public Edge edge() { return ok() ? (Edge) items[pos] : null; }
		public Edge current() { return edge(); }
		public Edge getEdge() { return edge(); }
		public Edge next() { if (!ok()) throw new NoSuchElementException(); return (Edge) items[pos++]; }
		public void advance() { pos++; }
	}
}
