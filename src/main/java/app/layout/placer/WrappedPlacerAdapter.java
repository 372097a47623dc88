/*
 * Adapts a NodePlacer to LayoutBase by forwarding layout assignment, node placement and
 * node-layout creation to the wrapped placer. It also keeps the owning TreeLayout so that getOuter
 * can return it. The adapter's own connector and subtree methods throw, because the delegate does
 * that work. After the delegate has placed a node, placeNode adds a default route for any out-edge
 * the delegate left unrouted.
 */
package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;
import app.table.LongPool;

class WrappedPlacerAdapter extends LayoutBase {
	private final NodePlacer delegate;
	private final TreeLayout outer;
	private static final long KEY = LongPool.of(-3074738611423974870L, 114462737691770345L, null).derive(88132912529288L);

	public WrappedPlacerAdapter(TreeLayout outer, NodePlacer nodePlacer,
			LayoutDefaults layoutDefaults) {
		super(layoutDefaults);
		this.outer = outer;
		this.delegate = nodePlacer;
	}

	@Override
	public void assignLayout(Node root, NodeMap childPlacements) {
		// The call is passed on with no change.
		delegate.assignLayout(root, childPlacements);
	}

	@Override
	protected byte childConnector(Node child) {
		long key = KEY ^ 0x50155f675f99L;
		throw new UnsupportedOperationException(
				"This method should not be reached since the wrapped NodePlacer determines the child connector.");
	}

	@Override
	public SubtreeShape placeNode(DataProvider shapes, DataProvider flags, Board board,
			Node node, byte placement) {
		// The delegate gets a provider bound to this adapter rather than shapes itself.
		AdapterDataProvider adapterShapes = new AdapterDataProvider(this, shapes);
		SubtreeShape shape = delegate.placeNode(adapterShapes, flags, board, node,
				placement);
		// The edges the delegate leaves without a route get the default one.
		for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			// Routes the delegate already made are kept. A missing route is built from boxes
			// around the parent's shape and the target's shape, and it is laid out at once.
			if (!shape.routes.containsKey(e)) {
				shape.addRoute(e, newRoute(board, e, new NodeBox(defaults, shape), new NodeBox(defaults, (NodeShape) shapes.get(e.target()))).layout());
			}
		}
		return shape;
	}

	@Override
	protected Block placeSubtree(Node root, byte placement) {
		long key = KEY ^ 0x1d7f708144f7L;
		throw new UnsupportedOperationException(
				"This method should not be reached since the wrapped NodePlacer places the subtree.");
	}

	@Override
	public NodeLayout createNodeLayout(LayoutGraph graph, Board board, Node node) {
		// The delegate's node layout is wrapped together with this adapter's layout defaults.
		return new WrappedNodeLayout(this, delegate.createNodeLayout(graph, board, node), graph, board,
				node, defaults);
	}

	/**
	 * This static accessor lets package code that holds only the adapter reach the owning layout.
	 */
	static TreeLayout getOuter(WrappedPlacerAdapter adapter) {
		return adapter.outer;
	}
}
