package app.reflect;

/**
 * A NodeList of edges, with an edge cursor and queue helpers.
 */
public class EdgeList extends NodeList {

	public void addEdge(Edge e) { add(e); }

	/** Removes and returns the first edge. */
	public Edge popEdge() { return (Edge) dequeue(); }

	/** A cursor over a snapshot of the edges. */
	public EdgeCursor edges() { return new Graph.Edges(toArray()); }
}
