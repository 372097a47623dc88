package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;

/**
 * Places the children of a node in a tree layout: the RoutingStrategy steps under the names of
 * the tree layout (LayoutBase, and the adapter around a foreign placer, join the two).
 */
public interface NodePlacer {

	/** Writes a placement (see LayoutBase.createPlacement) for every child of root into the map. */
	void assignLayout(Node root, NodeMap childPlacements);

	/** Places the subtree of node, whose children are placed already, and returns its shape. */
	SubtreeShape placeNode(DataProvider shapes, DataProvider flags, Board board, Node node, byte placement);

	/** A processor run before the placement of the tree rooted at node, or null. */
	NodeLayout createNodeLayout(LayoutGraph graph, Board board, Node node);
}
