package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.IntNodeMap;
import layout.Board;
import layout.Defaults;
import layout.NodePorts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the trees of a board. Each node's strategy (a NodePlacer, or a RoutingStrategy) comes
 * from the provider under PLACER_KEY, else the default placer. Per tree, top-down: the processor
 * of each node whose strategy differs from its parent's is run, the out-edges are sorted by the
 * strategy's comparator and the children's placements assigned; bottom-up: each node's subtree
 * shape is computed from its children's. The root keeps its place and the next tree goes to the
 * right of the last; node bounds and edge layouts are written to the board.
 */
public class TreeLayout extends LayoutGraph implements Defaults, LayoutOwner {
	public static final Object PLACER_KEY = "app.layout.placer.TreeLayout.NODE_PLACER_DPKEY";
	private final Map<NodePlacer, WrappedPlacerAdapter> adapters = new IdentityHashMap<>();
	private NodePlacer defaultPlacer = new GridNodePlacer();
	/** The gap between two trees of a forest. */
	private static final double TREE_DISTANCE = 20;

	public void setDefaultPlacer(NodePlacer p) {
		defaultPlacer = p;
	}

	public RoutingStrategy getDefaultStrategy() {
		return strategy(defaultPlacer);
	}

	/** A foreign NodePlacer is wrapped, once, in a WrappedPlacerAdapter. */
	private RoutingStrategy strategy(Object o) {
		if (o instanceof NodePlacer && !(o instanceof LayoutBase)) {
			return adapters.computeIfAbsent((NodePlacer) o, p -> new WrappedPlacerAdapter(this, p, LayoutDefaults.DEFAULT));
		}
		return o instanceof RoutingStrategy ? (RoutingStrategy) o : getDefaultStrategy();
	}

	/** True if no node has two parents and every node is reached from a root (no cycle). */
	public boolean canLayout(Board g) {
		int reached = 0, count = 0;
		for (NodeCursor c = g.nodes(); c.ok(); c.next(), count++) {
			if (c.node().inDegree() > 1) return false;
		}
		for (Node r : roots(g)) reached += preOrder(r).size();
		return reached == count;
	}

	private List<Node> roots(Board g) {
		List<Node> l = new ArrayList<>();
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
			if (c.node().inDegree() == 0) l.add(c.node());
		}
		l.sort(new NodeKeyComparator(this));
		return l;
	}

	private static List<Node> preOrder(Node root) {
		List<Node> l = new ArrayList<>();
		l.add(root);
		for (int i = 0; i < l.size(); i++) {
			List<Node> kids = new ArrayList<>();
			for (Edge e = l.get(i).firstOutEdge(); e != null; e = e.nextOutEdge()) kids.add(e.target());
			l.addAll(i + 1, kids);
		}
		return l;
	}

	public void doLayout(Board g) {
		if (!canLayout(g)) throw new IllegalArgumentException("The board is not a forest");
		board = g;
		IntNodeMap strategies = g.createNodeMap(), placements = g.createNodeMap(), shapeMap = g.createNodeMap();
		shapes = shapeMap;
		DataProvider chosen = g.getDataProvider(PLACER_KEY);
		for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
			strategies.set(c.node(), strategy(chosen != null ? chosen.get(c.node()) : null));
		}
		g.addDataProvider(SHAPES_KEY, shapeMap);
		List<EdgeLayout> processors = new ArrayList<>();
		double nextX = -Double.MAX_VALUE;
		try {
			for (Node root : roots(g)) {
				List<Node> order = new ArrayList<>();
				order.add(root);
				double rootX = g.getX(root), rootY = g.getY(root);
				toOrigin(g, root, strategies);
				for (int i = 0; i < order.size(); i++) {
					Node n = order.get(i);
					RoutingStrategy s = (RoutingStrategy) strategies.get(n);
					if (n.firstInEdge() == null || strategies.get(n.firstInEdge().source()) != s) {
						EdgeLayout p = s.createVisitor(this, g, n);
						if (p != null) {
							p.onVisit(strategies, placements, shapeMap);
							processors.add(p);
						}
						s = (RoutingStrategy) strategies.get(n);
					}
					for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) toOrigin(g, e.target(), strategies);
					Comparator cmp = s instanceof LayoutBase ? ((LayoutBase) s).getComparator() : null;
					if (cmp != null) n.sortOutEdges(cmp);
					s.onRouteStart(n, placements);
					for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) order.add(e.target());
				}
				for (Node n : order) shapeMap.set(n, shapeOf(n, g));
				DataProvider flags = g.getDataProvider(ALTERNATE_KEY);
				for (int i = order.size() - 1; i >= 0; i--) {
					Node n = order.get(i);
					Object pl = placements.get(n);
					byte placement = pl instanceof Byte ? (Byte) pl : 0;
					shapeMap.set(n, ((RoutingStrategy) strategies.get(n)).computeRoute(shapeMap, flags, g, n, placement));
				}
				nextX = write(g, (NodeShape) shapeMap.get(root), rootX, rootY, nextX);
			}
		} finally {
			for (EdgeLayout p : processors) p.release();
			g.removeDataProvider(SHAPES_KEY);
			shapes = null;
			g.disposeNodeMap(strategies);
			g.disposeNodeMap(placements);
			g.disposeNodeMap(shapeMap);
		}
	}

	/**
	 * Puts a node that a placer positions at the origin before the layout, so that nothing read
	 * from the board (styles, edge orders) depends on where the nodes stood before. The nodes of a
	 * ChildrenPlacer keep their places, which that placer keeps.
	 */
	private static void toOrigin(Board g, Node n, IntNodeMap strategies) {
		if (!(strategies.get(n) instanceof ChildrenPlacer)) g.setLocation(n, 0, 0);
	}

	/**
	 * Moves the tree so the root gets its former board place (x, y), but not left of minX; then
	 * writes its node bounds and edge layouts. Returns where the next tree may start.
	 */
	private double write(Board g, NodeShape tree, double x, double y, double minX) {
		double[] r = tree.rect(), e = tree.extent();
		double dx = x - r[0], dy = y - r[1];
		if (e[0] + dx < minX) dx = minX - e[0];
		tree.move(dx, dy);
		for (Map.Entry<Node, double[]> n : tree.nodes.entrySet()) {
			double[] b = n.getValue();
			g.setBounds(n.getKey(), b[0], b[1], b[2], b[3]);
		}
		for (Map.Entry<Edge, List<double[]>> en : tree.routes.entrySet()) {
			Edge edge = en.getKey();
			List<double[]> pts = en.getValue();
			NodePorts ports = g.getPorts(edge);
			ports.clear();
			double[] s = pts.get(0), t = pts.get(pts.size() - 1);
			ports.setSourcePoint(new app.geom.Point(s[0] - g.getCenterX(edge.source()), s[1] - g.getCenterY(edge.source())));
			ports.setTargetPoint(new app.geom.Point(t[0] - g.getCenterX(edge.target()), t[1] - g.getCenterY(edge.target())));
			for (double[] p : pts.subList(1, Math.max(1, pts.size() - 1))) ports.getBends().add(new app.geom.Point(p[0], p[1]));
		}
		return tree.extent()[2] + TREE_DISTANCE;
	}
}
