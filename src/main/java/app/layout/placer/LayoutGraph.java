package app.layout.placer;

import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;

/**
 * What a tree layout offers its placers and processors: the current shape of each node, the
 * default strategy, and helpers on trees.
 */
public abstract class LayoutGraph {
	/** Board key of a provider that flags (getBool) the parents drawn with Style.ALTERNATE. */
	public static final Object ALTERNATE_KEY = "app.layout.placer.LayoutGraph.ALTERNATE_DPKEY";
	/** Board key under which a running layout keeps the node shapes. */
	static final Object SHAPES_KEY = "app.layout.placer.LayoutGraph.SHAPES_DPKEY";
	Board board;
	DataProvider shapes;

	/** The shape of the node: its subtree once placed, else the node at its board bounds. */
	public NodeShape getShape(Node n) {
		Object s = shapes != null ? shapes.get(n) : null;
		return s != null ? (NodeShape) s : shapeOf(n, board);
	}

	public abstract RoutingStrategy getDefaultStrategy();

	static SubtreeShape shapeOf(Node n, Board board) {
		Rect r = board.getLayout(n);
		return new SubtreeShape(n, r.x, r.y, r.width, r.height);
	}

	/** The edge from the node's parent, or null for a root. */
	static Edge findParentEdge(Node n, Board board) {
		return n.firstInEdge();
	}

	static boolean isFlagged(Node n, DataProvider flags) {
		return flags != null && flags.getBool(n);
	}

	static boolean isAlternate(Node n, Board board) {
		return isFlagged(n, board.getDataProvider(ALTERNATE_KEY));
	}
}
