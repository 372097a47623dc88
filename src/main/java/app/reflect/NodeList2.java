package app.reflect;

import java.util.Collections;

/**
 * A NodeList of nodes, with a graph-style cursor (nodes(): next() advances) and queue helpers.
 */
public class NodeList2 extends NodeList {

	public NodeList2() { }

	/** The nodes of the cursor, from its current one to the end. */
	public NodeList2(NodeCursor c) {
		for (; c.ok(); c.advance()) add(c.node());
	}

	/** Removes and returns the first node. */
	public Node popNode() { return (Node) dequeue(); }

	public void reverse() { Collections.reverse(this); }

	/** A cursor over a snapshot of the nodes; next() advances. */
	public NodeCursor nodes() { return new Graph.Nodes(toArray()); }
}
