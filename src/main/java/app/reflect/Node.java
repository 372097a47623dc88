package app.reflect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a Graph, made only by Graph.createNode(). Its in- and out-edges are kept in ordered
 * lists; equality is identity.
 */
public class Node {

	final Graph graph;
	/** Position among the graph's shown nodes, -1 while hidden. */
	int index;
	private Edge firstOut, lastOut, firstIn, lastIn;
	private int outDegree, inDegree;

	Node(Graph graph) { this.graph = graph; }

	public Graph getGraph() { return graph; }

	/** Dense index 0..n-1 among the shown nodes of the graph. */
	public int index() { return index; }

	public int inDegree() { return inDegree; }

	public int outDegree() { return outDegree; }

	public Edge firstInEdge() { return firstIn; }

	public Edge firstOutEdge() { return firstOut; }

	/** Out-edges in out-list order. */
	public EdgeCursor outEdges() { return new Graph.Edges(outList().toArray()); }

	public EdgeCursor inEdges() {
		List<Edge> l = new ArrayList<>(inDegree);
		for (Edge e = firstIn; e != null; e = e.nextIn) l.add(e);
		return new Graph.Edges(l.toArray());
	}

	/** Out-edges, then in-edges. */
	public EdgeCursor edges() {
		List<Edge> l = outList();
		for (Edge e = firstIn; e != null; e = e.nextIn) l.add(e);
		return new Graph.Edges(l.toArray());
	}

	/** Targets of the out-edges, in out-list order. */
	public NodeCursor successors() {
		Object[] a = new Object[outDegree];
		int i = 0;
		for (Edge e = firstOut; e != null; e = e.nextOut) a[i++] = e.target;
		return new Graph.Nodes(a);
	}

	/** Reorders the out-list by the comparator, which is given the edges. */
	@SuppressWarnings("unchecked")
	public void sortOutEdges(Comparator c) {
		List<Edge> l = outList();
		l.sort(c);
		firstOut = lastOut = null;
		outDegree = 0;
		for (Edge e : l) linkOut(e);
	}

	private List<Edge> outList() {
		List<Edge> l = new ArrayList<>(outDegree + inDegree);
		for (Edge e = firstOut; e != null; e = e.nextOut) l.add(e);
		return l;
	}

	void linkOut(Edge e) {
		e.prevOut = lastOut;
		e.nextOut = null;
		if (lastOut == null) firstOut = e; else lastOut.nextOut = e;
		lastOut = e;
		outDegree++;
	}

	void linkIn(Edge e) {
		e.prevIn = lastIn;
		e.nextIn = null;
		if (lastIn == null) firstIn = e; else lastIn.nextIn = e;
		lastIn = e;
		inDegree++;
	}

	void unlinkOut(Edge e) {
		if (e.prevOut == null) firstOut = e.nextOut; else e.prevOut.nextOut = e.nextOut;
		if (e.nextOut == null) lastOut = e.prevOut; else e.nextOut.prevOut = e.prevOut;
		e.prevOut = e.nextOut = null;
		outDegree--;
	}

	void unlinkIn(Edge e) {
		if (e.prevIn == null) firstIn = e.nextIn; else e.prevIn.nextIn = e.nextIn;
		if (e.nextIn == null) lastIn = e.prevIn; else e.nextIn.prevIn = e.prevIn;
		e.prevIn = e.nextIn = null;
		inDegree--;
	}

	public String toString() { return "n" + index; }
}
