package app.reflect;

/**
 * A directed edge of a Graph, made only by Graph.createEdge(). It links itself into the
 * out-list of its source and the in-list of its target; equality is identity.
 */
public class Edge {

	Node source, target;
	Edge prevOut, nextOut, prevIn, nextIn;

	Edge(Node source, Node target) {
		this.source = source;
		this.target = target;
	}

	public Node source() { return source; }

	public Node target() { return target; }

	public Node getSource() { return source; }

	public Node getTarget() { return target; }

	/** The other end: the target when n is the source, else the source. */
	public Node opposite(Node n) { return n == source ? target : source; }

	/** The next edge in the source's out-list, or null. */
	public Edge nextOutEdge() { return nextOut; }

	public boolean isSelfLoop() { return source == target; }

	/** The graph's data providers: get(key) gives the provider registered under key. */
	public DataProvider getProperties() { return source.graph::getDataProvider; }

	public String toString() { return "(" + source + "->" + target + ")"; }
}
