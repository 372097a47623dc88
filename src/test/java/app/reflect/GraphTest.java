/*
 * Exercises the graph core: hiding and reinserting nodes and edges, cursors that must keep going
 * while their current element is removed, out-edge reordering, and data maps and their
 * registration on the graph. Each test builds a small graph with createNode and createEdge,
 * mutates it, then checks node order, edge lists, indices and degrees against what the mutation
 * should leave.
 */
package app.reflect;

import app.binding.Maps;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GraphTest {

	/**
	 * Collects every node the cursor yields from where it stands until ok() turns false, so a
	 * plain list comparison checks both membership and order.
	 */
	private static List<Object> drain(NodeCursor c) {
		List<Object> l = new ArrayList<>();
		for (; c.ok(); c.next()) l.add(c.node());
		return l;
	}

	@Test
	void removeNodeHidesItsEdgesAndReinsertRestores() {
		Graph g = new Graph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c), ac = g.createEdge(a, c);
		IntNodeMap m = g.createNodeMap();
		m.setInt(c, 7);
		g.removeNode(b);
		assertEquals(List.of(a, c), drain(g.nodes()));
		EdgeCursor left = g.edges();
		// next() yields ac and leaves the cursor past the end, so ac is the only visible edge.
		assertSame(ac, left.next());
		assertFalse(left.ok());
		assertEquals(1, c.index(), "indices stay dense");
		assertEquals(7, m.getInt(c), "nodes are equal by identity, not by index");
		assertEquals(ac, a.firstOutEdge());
		assertEquals(1, c.inDegree());
		// Node b and its edges come back at the end of their lists, so b gets index 2 and a lists
		// c before b.
		g.reinsertNode(b);
		g.reinsertEdge(ab);
		g.reinsertEdge(bc);
		assertEquals(1, b.outDegree());
		assertEquals(2, b.index());
		assertEquals(List.of(c, b), drain(a.successors()));
		assertSame(a, b.firstInEdge().source());
		// Reversing ab turns it into an out-edge of b, so a keeps only c as successor and b has
		// two out-edges.
		g.reverseEdge(ab);
		assertSame(b, ab.source());
		assertEquals(List.of(c), drain(a.successors()));
		assertEquals(2, b.outDegree());
	}

	@Test
	void cursorsSurviveRemovalOfTheirCurrentElement() {
		Graph g = new Graph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		g.createEdge(a, b);
		g.createEdge(b, c);
		g.createEdge(c, a);
		int seen = 0;
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next(), seen++) g.removeEdge(ec.edge());
		assertEquals(3, seen);
		assertFalse(g.edges().ok());
		seen = 0;
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next(), seen++) g.removeNode(nc.node());
		assertEquals(3, seen);
		assertTrue(g.isEmpty());
	}

	@Test
	void sortOutEdgesReordersEveryOutEdgeView() {
		Graph g = new Graph();
		Node r = g.createNode(), x = g.createNode(), y = g.createNode(), z = g.createNode();
		g.createEdge(r, x);
		g.createEdge(r, y);
		g.createEdge(r, z);
		// Sorting by descending target index turns x, y, z (indices 1, 2, 3) into z, y, x, and the
		// next asserts check that the linked walk, successors() and outEdges() all see that order.
		r.sortOutEdges((e1, e2) -> ((Edge) e2).target().index() - ((Edge) e1).target().index());
		List<Node> walk = new ArrayList<>();
		for (Edge e = r.firstOutEdge(); e != null; e = e.nextOutEdge()) walk.add(e.target());
		assertEquals(List.of(z, y, x), walk);
		assertEquals(walk, drain(r.successors()));
		assertSame(z, r.outEdges().next().target());
		assertEquals(3, r.outDegree());
	}

	@Test
	void mapsDefaultToNullZeroFalse() {
		Graph g = new Graph();
		Node n = g.createNode();
		// A self-loop is enough: the map below is keyed by both the edge and its one node.
		Edge e = g.createEdge(n, n);
		CountMap m = Maps.create();
		// An unset key reads as null, 0 and false.
		assertNull(m.get(e));
		assertEquals(0, m.getInt(e));
		assertFalse(m.getBool(e));
		m.put(e, 4);
		m.setBool(n, true);
		assertEquals(4, m.getInt(e));
		assertTrue(m.getBool(n));
		IntNodeMap saved = g.createNodeMap();
		((MutableNodeMap) saved).set(n, "slot");
		// Once registered under "k", the map is reachable through the edge's property lookup;
		// after removal the graph returns null for that key.
		g.addDataProvider("k", saved);
		assertEquals("slot", ((DataProvider) e.getProperties().get("k")).get(n));
		g.removeDataProvider("k");
		assertNull(g.getDataProvider("k"));
	}
}
