package app.layout.placer;

import static org.junit.jupiter.api.Assertions.*;

import app.binding.Maps;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;
import layout.LayoutKeys;
import layout.PortConstraint;
import org.junit.jupiter.api.Test;

/** One tree layout per placer, checked on the board. */
class TreeLayoutTest {
	Board b = new Board();
	Node[] n;
	Edge[] e;

	/** Node i (sizes vary) gets parent parents[i-1]. */
	void tree(int... parents) {
		n = new Node[parents.length + 1];
		e = new Edge[parents.length + 1];
		for (int i = 0; i < n.length; i++) {
			n[i] = b.createNode();
			b.setSize(n[i], 40 + 10 * (i % 3), 20 + 5 * (i % 2));
		}
		for (int i = 1; i < n.length; i++) e[i] = b.createEdge(n[parents[i - 1]], n[i]);
	}

	IntNodeMap map(Object key) {
		IntNodeMap m = Maps.createNodeMap();
		b.addDataProvider(key, m);
		return m;
	}

	/**
	 * Lays the board out and checks the drawing: no two node boxes overlap; every edge path is
	 * orthogonal, starts on its source's border, ends on its target's border (or inside it, at a
	 * target point the caller gave) and passes through no node box.
	 */
	void layout(Object defaultPlacer) {
		TreeLayout t = new TreeLayout();
		t.setDefaultPlacer((NodePlacer) defaultPlacer);
		t.doLayout(b);
		for (int i = 0; i < n.length; i++) {
			for (int j = i + 1; j < n.length; j++) assertFalse(r(i).intersects(r(j)), n[i] + " overlaps " + n[j]);
		}
		for (EdgeCursor c = b.edges(); c.ok(); c.next()) {
			java.util.List<Point> l = path(c.edge());
			String name = c.edge().source().index() + "->" + c.edge().target().index() + " ";
			assertTrue(onBorder(b.getLayout(c.edge().source()), l.get(0)), name + "leaves its source's border");
			Point end = l.get(l.size() - 1);
			assertTrue(onBorder(b.getLayout(c.edge().target()), end) || inside(b.getLayout(c.edge().target()), end), name + "ends at its target");
			for (int k = 1; k < l.size(); k++) {
				Point p = l.get(k - 1), q = l.get(k);
				assertTrue(Math.abs(p.x - q.x) < 1e-6 || Math.abs(p.y - q.y) < 1e-6, name + "is orthogonal");
				Rect leg = new Rect(Math.min(p.x, q.x), Math.min(p.y, q.y), Math.abs(p.x - q.x), Math.abs(p.y - q.y));
				for (Node v : n) {
					if (k < l.size() - 1 || v != c.edge().target()) assertFalse(inner(b.getLayout(v)).intersects(leg), name + "crosses " + v);
				}
			}
		}
	}

	static Rect inner(Rect r) {
		return new Rect(r.x + 1e-6, r.y + 1e-6, r.width - 2e-6, r.height - 2e-6);
	}

	static boolean inside(Rect r, Point p) {
		return p.x > r.x && p.x < r.x + r.width && p.y > r.y && p.y < r.y + r.height;
	}

	static boolean onBorder(Rect r, Point p) {
		return !inside(inner(r), p) && inside(new Rect(r.x - 1e-6, r.y - 1e-6, r.width + 2e-6, r.height + 2e-6), p);
	}

	Rect r(int i) {
		return b.getLayout(n[i]);
	}

	double top(int i) { return r(i).y; }

	double bottom(int i) { return r(i).y + r(i).height; }

	double left(int i) { return r(i).x; }

	double right(int i) { return r(i).x + r(i).width; }

	double cx(int i) { return b.getCenterX(n[i]); }

	@Test
	void gridRowsFromTheGridKey() {
		tree(0, 0, 0, 0, 1);
		IntNodeMap rows = map(GridNodePlacer.gridKey);
		rows.setInt(n[1], 1);
		rows.setInt(n[4], 1);
		layout(new GridNodePlacer());
		// out-edges sorted by row: n2, n3 in row 0 (left to right), n1 and n4 in row 1 below them
		assertEquals(n[2], n[0].firstOutEdge().target());
		assertTrue(top(2) > bottom(0) && top(3) == top(2) && left(3) > right(2));
		assertTrue(top(1) > Math.max(bottom(2), bottom(3)) && top(4) == top(1) && left(4) > right(1));
		assertTrue(top(5) > bottom(1));
		// down a bus from the parent's bottom, along the row's line, into the top of the child
		java.util.List<Point> bs = b.getPorts(e[2]).getBends();
		assertEquals(2, bs.size());
		assertTrue(bs.get(0).x == cx(0) + b.getPorts(e[2]).getSourcePoint().x && bs.get(0).x < left(2));
		assertTrue(bs.get(0).y == bs.get(1).y && bs.get(0).y > bottom(0) && bs.get(0).y < top(2));
		assertEquals(cx(2), bs.get(1).x);
		assertEquals(-r(2).height / 2, b.getTargetPoint(e[2]).y);
	}

	@Test
	void alignedStacksChildrenRightOfTheParent() {
		tree(0, 0, 0, 1);
		layout(new AlignedTreePlacer());
		for (int i = 1; i <= 3; i++) assertTrue(left(i) >= right(0));
		assertTrue(left(1) == left(2) && top(2) > bottom(4) && top(3) > bottom(2));
		// the edges leave the parent's east side and come down a bus right of it into the children's tops
		for (int i = 1; i <= 3; i++) {
			assertEquals(r(0).width / 2, b.getPorts(e[i]).getSourcePoint().x);
			assertEquals(right(0), b.getPorts(e[i]).getBends().get(0).x);
			assertEquals(-r(i).height / 2, b.getTargetPoint(e[i]).y);
		}
	}

	@Test
	void childrenPlacerKeepsPositionsAndRoutes() {
		tree(0, 0, 1);
		double[][] at = {{100, 0}, {0, 100}, {200, 100}, {0, 200}};
		for (int i = 0; i < 4; i++) b.setLocation(n[i], at[i][0], at[i][1]);
		DataProvider placers = (DataProvider) map(TreeLayout.PLACER_KEY);
		((NodeMap) placers).set(n[0], new ChildrenPlacer());
		layout(new GridNodePlacer());
		for (int i = 0; i < 4; i++) assertTrue(left(i) == at[i][0] && top(i) == at[i][1]);
		// orthogonal: down from the parent, across, down into the child
		Point s = b.getPorts(e[2]).getBends().get(0), t = b.getPorts(e[2]).getBends().get(1);
		assertEquals(cx(0), s.x);
		assertEquals(s.y, t.y);
		assertEquals(cx(2), t.x);
	}

	@Test
	void leftRightFromTheKeyLastChildBalanced() {
		tree(0, 0, 0, 0);
		IntNodeMap left = map(LeftRightPlacer.LEFT_RIGHT_DPKEY);
		left.setBool(n[1], true);
		left.setBool(n[3], true);
		layout(new LeftRightPlacer());
		// the out-edges may be reordered by the OffsetComparator; the last one is aligned below
		int l = n[0].firstOutEdge().nextOutEdge().nextOutEdge().nextOutEdge().target().index();
		assertEquals(cx(0), cx(l));
		for (int i = 1; i <= 4; i++) {
			assertTrue(top(i) > bottom(0));
			if (i != l) assertTrue(i % 2 == 1 ? right(i) <= cx(0) : left(i) >= cx(0));
			if (i != l) assertTrue(top(l) > bottom(i));
		}
		// a side child's route comes down below the parent's centre, then across above the child
		java.util.List<Point> bs = b.getPorts(e[2]).getBends();
		assertEquals(cx(0), bs.get(0).x);
		assertEquals(cx(2), bs.get(1).x);
		assertTrue(bs.get(0).y == bs.get(1).y && bs.get(0).y > bottom(0) && bs.get(0).y < top(2));
	}

	@Test
	void subtreePlacerStaggersTwoRows() {
		tree(0, 0, 0, 0, 0);
		layout(new SubtreePlacer());
		assertTrue(top(1) > bottom(0) && left(1) > left(0));
		// c3 and c5 join the upper row right of c1; c2 and c4 go into the row below
		assertTrue(top(3) == top(1) && top(5) == top(1) && left(3) > right(1) && left(5) > right(3));
		assertTrue(top(2) > bottom(1) && top(4) > bottom(3) && left(4) > right(2));
	}

	@Test
	void wrappedForeignPlacerAndNodeOnlyStrategy() {
		tree(0, 0);
		// a foreign placer that puts the children in a column left of the node
		NodePlacer column = new NodePlacer() {
			public void assignLayout(Node root, NodeMap m) { }

			public SubtreeShape placeNode(DataProvider shapes, DataProvider flags, Board g, Node v, byte pl) {
				SubtreeShape s = LayoutGraph.shapeOf(v, g);
				double y = 0;
				for (Edge c = v.firstOutEdge(); c != null; c = c.nextOutEdge()) {
					NodeShape cs = (NodeShape) shapes.get(c.target());
					double[] x = cs.extent();
					cs.move(-x[2] - 10, y - x[1]);
					y += x[3] - x[1] + 10;
					s.add(cs);
				}
				return s;
			}

			public NodeLayout createNodeLayout(LayoutGraph graph, Board g, Node v) { return null; }
		};
		IntNodeMap placers = map(TreeLayout.PLACER_KEY);
		placers.set(n[0], column);
		placers.set(n[1], new ShortestPathRouter());
		IntNodeMap ports = map(LayoutKeys.TARGET_PORT_KEY);
		ports.set(e[1], PortConstraint.create((byte) 8));
		layout(new GridNodePlacer());
		assertTrue(right(1) < left(0) && right(2) < left(0) && top(2) > bottom(1));
		// the adapter routes the edges the foreign placer leaves; the node-only strategy took the port constraint
		assertEquals(-r(1).width / 2, b.getTargetPoint(e[1]).x);
	}

	@Test
	void twoRoutingLayoutsInOneTree() {
		RoutingOptions spaced = new RoutingOptions();
		spaced.setMinNodeDistance(30);
		for (int c = 0; c < 2; c++) {
			b = new Board();
			tree(0, 0, 0, 0, 1, 1, 3, 3, 3);
			IntNodeMap placers = map(TreeLayout.PLACER_KEY);
			if (c == 0) placers.set(n[3], new RoutingLayout(spaced, false));
			else for (int i : new int[] {3, 7, 8, 9}) placers.set(n[i], new RoutingLayout(new RoutingOptions(), true));
			layout(c == 0 ? new RoutingLayout(new RoutingOptions(), false) : new GridNodePlacer());
			for (int i = 1; i < e.length; i++) assertTrue(top(i) > bottom(e[i].source().index()), "case " + c + ": n" + i + " below its parent");
		}
	}

	@Test
	void portConstraintsChooseTheEntrySide() {
		tree(0, 0);
		IntNodeMap placers = map(TreeLayout.PLACER_KEY);
		placers.set(n[1], new ShortestPathRouter());
		IntNodeMap ports = map(LayoutKeys.TARGET_PORT_KEY);
		ports.set(e[1], PortConstraint.create((byte) 8));
		ports.set(e[2], PortConstraint.create((byte) 8));
		layout(new SubtreePlacer());
		// by ShortestPathRouter's allowWest and by SubtreePlacer's setEast (side 8): the west side
		for (int i = 1; i <= 2; i++) {
			assertEquals(-r(i).width / 2, b.getTargetPoint(e[i]).x);
			assertEquals(0, b.getTargetPoint(e[i]).y);
		}
		// a LeftRightPlacer leaf (n3, aligned below n1) keeps its constraint: LR's setSouth (side 4), the east side
		b = new Board();
		tree(0, 0, 1);
		map(LayoutKeys.TARGET_PORT_KEY).set(e[3], PortConstraint.create((byte) 4));
		layout(new LeftRightPlacer());
		assertEquals(r(3).width / 2, b.getTargetPoint(e[3]).x);
		assertEquals(0, b.getTargetPoint(e[3]).y);
	}

	@Test
	void stylesSetWhereChildEdgesLeave() {
		tree(0, 1, 1);
		b.setLocation(n[0], 10, 0);
		layout(new SubtreePlacer());
		// Style.DEFAULT (CenterAlignLayout): edges of n1 leave below n0's centre, the two nodes set
		// at one corner before the layout (wherever they stood)
		assertEquals(20 - 25, b.getPorts(e[2]).getSourcePoint().x);
		map(LayoutGraph.ALTERNATE_KEY).setBool(n[1], true);
		layout(new SubtreePlacer());
		// Style.ALTERNATE (LeftAlignLayout): toward the right end of the children, within the node
		assertEquals(r(1).width / 2, b.getPorts(e[2]).getSourcePoint().x);
	}

	/** Node boxes and edge paths, relative to the root (to 0.001). */
	String drawing() {
		StringBuilder s = new StringBuilder();
		for (Node v : n) s.append(Math.round(1e3 * (left(v.index()) - left(0)))).append(',').append(Math.round(1e3 * (top(v.index()) - top(0)))).append(' ');
		for (int i = 1; i < e.length; i++) {
			for (Point p : path(e[i])) s.append(Math.round(1e3 * (p.x - left(0)))).append(',').append(Math.round(1e3 * (p.y - top(0)))).append(' ');
		}
		return s.toString();
	}

	java.util.List<Point> path(Edge ed) {
		java.util.List<Point> l = new java.util.ArrayList<>();
		Point s = b.getPorts(ed).getSourcePoint(), t = b.getTargetPoint(ed);
		l.add(new Point(b.getCenterX(ed.source()) + s.x, b.getCenterY(ed.source()) + s.y));
		l.addAll(b.getPorts(ed).getBends());
		l.add(new Point(b.getCenterX(ed.target()) + t.x, b.getCenterY(ed.target()) + t.y));
		return l;
	}

	@Test
	void sameDrawingOnASecondRunAndFromScatteredNodes() {
		NodePlacer[] placers = {new GridNodePlacer(), new AlignedTreePlacer(), new LeftRightPlacer(), new SubtreePlacer()};
		for (NodePlacer p : placers) {
			b = new Board();
			tree(0, 0, 0, 0, 1, 1, 3, 3, 3);
			layout(p);
			String first = drawing();
			layout(p);
			assertEquals(first, drawing(), p + " on a second run");
			b = new Board();
			tree(0, 0, 0, 0, 1, 1, 3, 3, 3);
			for (int i = 0; i < n.length; i++) b.setLocation(n[i], 97 * i % 300, 300 - 53 * i % 300);
			layout(p);
			assertEquals(first, drawing(), p + " from scattered nodes");
		}
	}

	@Test
	void targetPointKeptForestAndNonTreeRejected() {
		tree(0, 0);
		b.removeEdge(e[2]);
		b.getPorts(e[1]).setTargetPoint(new Point(5, 3));
		layout(new GridNodePlacer());
		assertEquals(5, b.getTargetPoint(e[1]).x);
		assertEquals(3, b.getTargetPoint(e[1]).y);
		// a point on the border is a run's own: a port constraint set after it is followed, and
		// once the constraint is gone the run enters the top again
		b.getPorts(e[1]).setTargetPoint(new Point(0, -r(1).height / 2));
		map(LayoutKeys.TARGET_PORT_KEY).set(e[1], PortConstraint.create((byte) 8));
		layout(new GridNodePlacer());
		assertEquals(-r(1).width / 2, b.getTargetPoint(e[1]).x);
		b.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
		layout(new GridNodePlacer());
		assertEquals(-r(1).height / 2, b.getTargetPoint(e[1]).y);
		// a forest: the second tree (n2) goes right of the first
		assertTrue(left(2) >= Math.max(right(0), right(1)) + 20);
		b.createEdge(n[1], n[0]);
		assertFalse(new TreeLayout().canLayout(b));
		assertThrows(IllegalArgumentException.class, () -> new TreeLayout().doLayout(b));
		// orientation 1 (left to right): the children go right of the parent, the caller's point stays
		b = new Board();
		tree(0, 0);
		b.getPorts(e[1]).setTargetPoint(new Point(5, 3));
		layout(new GridNodePlacer(new LayoutDefaults((byte) 1)));
		assertTrue(left(1) > right(0) && left(2) > right(0) && (top(2) >= bottom(1) || top(1) >= bottom(2)));
		assertEquals(5, b.getTargetPoint(e[1]).x);
		assertEquals(3, b.getTargetPoint(e[1]).y);
	}
}
