package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;

/**
 * What a tree layout asks of the strategy chosen for a node: the placements of its children
 * (top-down), a processor for the tree below it, and its shape (bottom-up).
 */
public interface RoutingStrategy {

	void onRouteStart(Node n, NodeMap childPlacements);

	EdgeLayout createVisitor(LayoutGraph graph, Board g, Node n);

	NodeShape computeRoute(DataProvider shapes, DataProvider flags, Board g, Node n, byte placement);
}
