package layout;

import app.reflect.Edge;

/**
 * Helpers on boards.
 */
public final class GraphUtils {

	private GraphUtils() { }

	/** Hides the edge; running cursors over the board's edges stay valid. */
	public static void hideEdge(Board graph, Edge e) { graph.removeEdge(e); }
}
