package example;

import app.diagram.snap.EdgeRouter;
import app.geom.Point;
import app.geom.Rect;
import app.layout.placer.TreeLayout;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;

/**
 * Builds a small tree on a Board, lays it out with the tree layout, routes its edges with the
 * orthogonal router, and prints each node's position and each edge's bends.
 */
public class Example {

	public static void main(String[] args) {
		Board board = new Board();
		Node[] n = new Node[6];
		for (int i = 0; i < n.length; i++) {
			n[i] = board.createNode();
			board.setSize(n[i], 60 + 10 * (i % 2), 30);
		}
		int[] parent = {0, 0, 1, 1, 2};
		for (int i = 1; i < n.length; i++) {
			board.createEdge(n[parent[i - 1]], n[i]);
		}
		new TreeLayout().doLayout(board);
		new EdgeRouter().route(board);
		for (NodeCursor c = board.nodes(); c.ok(); c.next()) {
			Rect r = board.getLayout(c.node());
			System.out.println("node " + c.node().index() + " at (" + r.x + ", " + r.y + ") size " + r.width + " x " + r.height);
		}
		for (EdgeCursor c = board.edges(); c.ok(); c.next()) {
			StringBuilder bends = new StringBuilder();
			for (Object p : board.getEdgeLayout(c.edge()).getBends()) {
				bends.append(" (").append(((Point) p).x).append(", ").append(((Point) p).y).append(')');
			}
			System.out.println("edge " + c.edge().source().index() + " -> " + c.edge().target().index() + " bends:" + bends);
		}
	}
}
