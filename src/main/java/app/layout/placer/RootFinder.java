package app.layout.placer;

import app.binding.Maps;
import app.reflect.Edge;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;
import layout.Board;

/**
 * Given an unrooted (undirected tree, that is an arbitrary tree
 * without an obvious root node defined) this class makes an assumption
 * that the node with in degree of 0 is the root of the tree.
 * ( That is this assumption is true of directed graphs ).
 */

class RootFinder {
	Board board;
	Node root;
	/*============================================*/


public RootFinder(Board board) {
	this.board = board;
	// The root is searched for at construction; it stays null when every node has an incoming
	// edge.
	findRoot();
}/*RootFinder*/



public Node getParent(Node n) {
	Edge e = getParentEdge(n);
	return e == null ? null : e.source();
}/*getParent*/



public Edge getParentEdge(Node n) {
	// Assumes a single parent; with several incoming edges, the first one at the cursor is taken.
	return n.inEdges().edge();
}/*getParentEdge*/



public boolean isRoot(Node n) {
	return n == root;
}/*isRoot*/



public Node getRoot() {
	// A missing root is searched for again on each call.
	if (root == null)
		findRoot();
	return root;
}/*getRoot*/



public int getDepth() {
	if (root == null)
		return -1;
	return computeDepth(root);
}/*getDepth*/



private int computeDepth(Node n) {
	IntNodeMap depths = Maps.createNodeMap();
	if (n == null)
		return -1;
	// The root counts as depth 1, so a single node gives 1 and a root with only leaf children
	// gives 2.
	int maxDepth = 1;
	NodeList q = new NodeList();
	q.enqueue(n);
	depths.setInt(n,maxDepth);
	while (!q.isEmpty()) {
		Node current = (Node) q.dequeue();
		int d = depths.getInt(current);
		if (d > maxDepth)
			maxDepth = d;
		for (NodeCursor i = current.successors(); i.valid(); i.next()) {
			Node child = i.node();
			// Nodes are not marked as visited: a node reached twice is queued twice and keeps the
			// depth written last, and a cycle never ends.
			depths.setInt(child,d+1);
			q.enqueue(child);
		}
	}
	return maxDepth;
}



public boolean isLeaf(Node n) {
	return n.outDegree() == 0;
}/*isLeaf*/





/** Find the root of the tree by traversing all nodes looking for one
 * with an in degree of zero
 */

private void findRoot()
{
	for(NodeCursor i = board.nodes();i.valid();i.next())
	{
		// The first node with in-degree 0 wins; any further such nodes are ignored.
		if(i.node().inDegree() == 0)
		{
			root = i.node();
			return;
		}/*if*/
	}/*for*/
}/*findRoot*/



}/*RootFinder*/
