/*
 * Each test builds nodes on a fresh Board, most of them the four-node tree from tree(). It then
 * runs a layout, a finder or a comparator on that board and checks node centres, parents, degrees
 * or comparison results. The expected numbers follow from the node sizes set in node() and tree().
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.*;

import app.binding.Maps;
import app.reflect.Edge;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import layout.Board;
import org.junit.jupiter.api.Test;

/** Rank slots, RootFinder, LayoutStrategy, RoutingOptions and the orderings. */
class RulesTest {
	Board b = new Board();

	Node node(double x, double y, double w, double h) {
		Node v = b.createNode();
		b.setBounds(v, x, y, w, h);
		return v;
	}

	/** n0 -> n1, n0 -> n2, n1 -> n3; heights 20, 25, 20, 25. */
	Node[] tree() {
		Node[] n = new Node[4];
		// Every node starts at the origin, and heights alternate by index parity: 20 for even i,
		// 25 for odd.
		for (int i = 0; i < 4; i++) n[i] = node(0, 0, 40, 20 + 5 * (i % 2));
		b.createEdge(n[0], n[1]);
		b.createEdge(n[0], n[2]);
		b.createEdge(n[1], n[3]);
		return n;
	}

	@Test
	void breadthFirstRanksByDepthWithSpans() {
		Node[] n = tree();
		TreeLayout t = new TreeLayout();
		t.setDefaultPlacer(new RoutingLayout(new RoutingOptions(), false));
		t.doLayout(b);
		// rank lines: n0's half height 10 + spacing 20 + the largest half height of rank 1 (12.5)
		assertEquals(b.getCenterY(n[0]) + 42.5, b.getCenterY(n[1]));
		assertEquals(b.getCenterY(n[1]), b.getCenterY(n[2]));
		// 45 is n1's half height 12.5, plus spacing 20, plus n3's half height 12.5; n3 is alone in
		// rank 2.
		assertEquals(b.getCenterY(n[1]) + 45, b.getCenterY(n[3]));
		assertTrue(b.getX(n[2]) >= b.getX(n[1]) + 40 + 15);
		assertNull(b.getDataProvider(RoutingLayout.savedKey));
	}

	@Test
	void edgeLayoutBuilderPutsLeavesInTheLastRank() {
		// Two separate trees make the board a forest with two roots.
		Node[] n = tree(), m = tree();
		TreeLayout t = new TreeLayout();
		t.setDefaultPlacer(new RoutingLayout(new RoutingOptions(), true));
		t.doLayout(b);
		// With the flag true, the leaf n2 (depth 1) moves down to the rank of the leaf n3 (depth
		// 2).
		assertEquals(b.getCenterY(n[3]), b.getCenterY(n[2]));
		assertTrue(b.getCenterY(n[1]) < b.getCenterY(n[2]));
		assertTrue(b.getCenterY(n[0]) < b.getCenterY(n[1]));
		// the second tree of the forest is ranked from its own root alike
		for (int i = 0; i < 4; i++) assertEquals(b.getCenterY(n[i]), b.getCenterY(m[i]));
	}

	@Test
	void rootFinder() {
		Node[] n = tree();
		RootFinder f = new RootFinder(b);
		assertSame(n[0], f.getRoot());
		assertNull(f.getParent(n[0]));
		assertSame(n[1], f.getParent(n[3]));
		// Depth 3 counts the levels n0, n1, n3.
		assertEquals(3, f.getDepth());
		assertTrue(f.isLeaf(n[2]) && !f.isLeaf(n[1]));
		// not a tree: every node has an in-edge
		Board c = new Board();
		Node a = c.createNode(), z = c.createNode();
		c.createEdge(a, z);
		c.createEdge(z, a);
		RootFinder g = new RootFinder(c);
		assertNull(g.getRoot());
		assertEquals(-1, g.getDepth());
		assertSame(z, g.getParent(a));
	}

	@Test
	void layoutStrategyHidesFlaggedEdges() {
		Node[] n = tree();
		// n0's first out-edge is the one to n1, the first one created.
		Edge hidden = n[0].firstOutEdge();
		LayoutStrategy s = new LayoutStrategy();
		assertTrue(s.canLayout(b));
		s.doLayout(b);
		// With no flags set, nothing is hidden.
		assertEquals(2, n[0].outDegree());
		IntNodeMap flags = Maps.createNodeMap();
		flags.setBool(hidden, true);
		s.hiddenFlags = flags;
		s.doLayout(b);
		assertEquals(1, n[0].outDegree());
		assertSame(n[2], n[0].firstOutEdge().target());
	}

	@Test
	void routingOptionsRejectBadValues() {
		RoutingOptions o = new RoutingOptions();
		// The rejected value 3 leaves the routing style at orthogonal.
		assertThrows(IllegalArgumentException.class, () -> o.setEdgeRouting((byte) 3));
		assertEquals(RoutingOptions.STYLE_ORTHOGONAL, o.getEdgeRouting());
		o.setEdgeRouting(RoutingOptions.STYLE_CURVED);
		assertEquals(RoutingOptions.STYLE_CURVED, o.getEdgeRouting());
		assertThrows(IllegalArgumentException.class, () -> o.setMinNodeDistance(-1));
		assertThrows(IllegalArgumentException.class, () -> o.setMinBusDistance(-0.5));
		o.setMinNodeDistance(0);
		// A negative edge spacing does not throw, and min bus distance keeps its initial value of
		// 10.
		o.setEdgeSpacing(-3);
		assertEquals(0, o.getMinNodeDistance());
		assertEquals(10, o.getMinBusDistance());
	}

	@Test
	void orderings() {
		// a lies lower (y 50) than c (y 20), and both are children of p.
		Node p = node(0, 0, 10, 10), a = node(0, 50, 10, 10), c = node(0, 20, 10, 10);
		Edge ea = b.createEdge(p, a), ec = b.createEdge(p, c);
		assertTrue(new NodeKeyComparator(new TreeLayout()).compare(a, c) < 0);
		assertEquals(0, new NodeKeyComparator(new TreeLayout()).compare(a, a));
		// PathWeight: second centre minus first, times 100: the lower target sorts first
		assertEquals(-3000, new PathWeightComparator().compare(ea, ec));
		// Offset: the edge whose target lies higher sorts after
		assertEquals(1, new OffsetComparator(new LeftRightPlacer()).compare(ea, ec));
		assertEquals(-1, new OffsetComparator(new LeftRightPlacer()).compare(ec, ea));
		// Rank: by grid row, then by y; equal rows and y are equal
		RankComparator r = new RankComparator(new GridNodePlacer());
		// With no rows set, ea, whose target a lies lower, sorts after ec.
		assertEquals(1, r.compare(ea, ec));
		assertEquals(0, r.compare(ea, ea));
		// Giving c row 2 while a has no row set reverses the order, so the row decides before y.
		IntNodeMap rows = Maps.createNodeMap();
		rows.setInt(c, 2);
		b.addDataProvider(GridNodePlacer.gridKey, rows);
		assertEquals(-1, r.compare(ea, ec));
	}
}
