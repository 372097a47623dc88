package app.layout.placer;

import app.geom.Point;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;
import layout.PortConstraint;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The template of the tree layout's node placers. Top-down, assignLayout gives every child a
 * placement (doLayout, from childConnector); bottom-up, placeNode places the children's subtree
 * boxes around the node in the node's frame (placeSubtree), lays out the routes made meanwhile
 * and returns the node's subtree shape with its children's shapes merged in.
 */
public abstract class LayoutBase implements NodePlacer, RoutingStrategy {
	static final boolean controlFlag = false;
	/** The frame, as given to the constructor. */
	protected final LayoutDefaults defaults;
	/** The distance between placed boxes (one value under the names the placers read). */
	protected double gap = 20, spacing = 20;
	/** The shapes of the placed children (placeNode's first provider). */
	DataProvider shapeMap, nodeInfos;
	/** The parents drawn with Style.ALTERNATE (placeNode's second provider). */
	DataProvider nodeFlags;
	/** The board of the current placement. */
	Board board, graph, settings;
	private Node current;
	private NodeBox own;
	private final Map<Edge, RouteBase> routes = new LinkedHashMap<>();

	protected LayoutBase(LayoutDefaults defaults) {
		this.defaults = defaults;
	}

	public void setDistance(double d) {
		gap = spacing = d;
	}

	public void assignLayout(Node root, NodeMap childPlacements) {
		doLayout(root, childPlacements);
	}

	public void onRouteStart(Node n, NodeMap childPlacements) {
		assignLayout(n, childPlacements);
	}

	public void doLayout(Node root, NodeMap childPlacements) {
		for (Edge e = root.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			childPlacements.set(e.target(), createPlacement(childConnector(e.target())));
		}
	}

	/** The placement of a child (see getMode). */
	protected byte childConnector(Node child) {
		return getMode(child);
	}

	protected byte getMode(Node child) {
		return getPlacementType(child);
	}

	/** The placement of a child: which side of it faces the parent (0 top, 1 right, 2 bottom, 3 left). */
	protected byte getPlacementType(Node child) {
		return 0;
	}

	Object createPlacement(byte placement) {
		return Byte.valueOf(placement);
	}

	/** The order of the out-edges before placement, or null to keep it. */
	public Comparator getComparator() {
		return null;
	}

	public SubtreeShape placeNode(DataProvider shapes, DataProvider flags, Board board, Node node, byte placement) {
		shapeMap = nodeInfos = shapes;
		nodeFlags = flags;
		this.board = graph = settings = board;
		current = node;
		own = null;
		routes.clear();
		try {
			((NodeShape) shapes.get(node)).turn(defaults);
			for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				((NodeShape) shapes.get(e.target())).turn(defaults);
			}
			Block b = placeSubtree(node, placement);
			b.commit();
			for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				b.shape.add((NodeShape) shapes.get(e.target()));
			}
			for (Map.Entry<Edge, RouteBase> r : routes.entrySet()) {
				b.shape.addRoute(r.getKey(), r.getValue().layout());
			}
			b.shape.turn(defaults.inverse());
			return (SubtreeShape) b.shape;
		} finally {
			routes.clear();
			current = null;
		}
	}

	public NodeShape computeRoute(DataProvider shapes, DataProvider flags, Board g, Node n, byte placement) {
		return placeNode(shapes, flags, g, n, placement);
	}

	protected abstract Block placeSubtree(Node node, byte placement);

	public NodeLayout createNodeLayout(LayoutGraph graph, Board board, Node node) {
		return null;
	}

	public EdgeLayout createEdgeLayout(LayoutGraph graph, Board board, Node root) {
		return createNodeLayout(graph, board, root);
	}

	public EdgeLayout createVisitor(LayoutGraph graph, Board g, Node n) {
		return createEdgeLayout(graph, g, n);
	}

	/** A new box over the node's shape (the node alone at its board bounds until it is placed). */
	NodeBox createNodeBox(Node n) {
		NodeBox b = new NodeBox(defaults, (NodeShape) shapeMap.get(n));
		if (n == current) own = b;
		return b;
	}

	NodeBox nodeBlock(Node n) {
		return createNodeBox(n);
	}

	/** A box over the placed subtree of a child. */
	NodeBox getSubtreeBox(Node child) {
		return new NodeBox(defaults, (NodeShape) shapeMap.get(child));
	}

	NodeBox subtreeBlock(Node child) {
		return getSubtreeBox(child);
	}

	TargetPointRoute getRoute(Edge e, NodeBox target) {
		TargetPointRoute r = newRoute(board, e, own != null ? own : createNodeBox(current), target);
		routes.put(e, r);
		return r;
	}

	/** A route of the edge from the source box into the target box, a quarter gap off the boxes it goes round. */
	TargetPointRoute newRoute(Board g, Edge e, Block source, NodeBox target) {
		TargetPointRoute r = new TargetPointRoute(defaults, g, e, target);
		r.source = source;
		r.clearance = gap / 4;
		return r;
	}

	TargetPointRoute createRoute(Edge e, NodeBox target) {
		return getRoute(e, target);
	}

	PortAssignment createPortAssignment(Edge e, NodeBox target) {
		return getRoute(e, target);
	}

	/** The constraint of the node's in-edge, its side turned into the frame; side 0 if it has none. */
	PortConstraint getPortConstraint(Node n) {
		PortConstraint pc = n.firstInEdge() == null ? null : PortConstraint.getConstraint(board, n.firstInEdge());
		return PortConstraint.create(pc != null ? NodeShape.turnSide(defaults, pc.getSide()) : 0);
	}

	PortConstraints getPortConstraints(Node n, NodeBox box) {
		return new PortConstraints(box, box);
	}

	PortAssignments createPortAssignments(Node n, Block box) {
		return new PortAssignments(box);
	}

	/** Where the edge leaves the node being placed: the middle of its bottom, moved by the edge style's offset. */
	Point getAttachPoint(Edge e) {
		if (own == null) createNodeBox(current);
		double[] p = RouteBase.sidePoint(own.getNodeBounds(), 2, own.shape.offset);
		return new Point(p[0], p[1]);
	}

	/** A board offset (such as a port point) in the frame of the defaults. */
	static Point transform(LayoutDefaults defaults, Point p) {
		return defaults.toLocal(p.x, p.y);
	}
}
