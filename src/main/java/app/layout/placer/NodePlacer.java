package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;

/**
 * Places the children of a node in a tree layout. It is the RoutingStrategy vocabulary under the
 * names of the tree layout, so TreeLayout drives both through the RoutingStrategy methods.
 */
public interface NodePlacer extends RoutingStrategy {

	/** Writes a placement (see LayoutBase.createPlacement) for every child of root into the map. */
	void assignLayout(Node root, NodeMap childPlacements);

	/** Places the subtree of node, whose children are placed already, and returns its shape. */
	SubtreeShape placeNode(DataProvider shapes, DataProvider flags, Board board, Node node, byte placement);

	/** A processor run before the placement of the tree rooted at node, or null. */
	NodeLayout createNodeLayout(LayoutGraph graph, Board board, Node node);

	default void onRouteStart(Node n, NodeMap childPlacements) { assignLayout(n, childPlacements); }

	default NodeShape computeRoute(DataProvider shapes, DataProvider flags, Board g, Node n, byte placement) {
		return placeNode(shapes, flags, g, n, placement);
	}

	default EdgeLayout createVisitor(LayoutGraph graph, Board g, Node n) { return createNodeLayout(graph, g, n); }
}
