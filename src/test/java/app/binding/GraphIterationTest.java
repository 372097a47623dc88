/*
 * Walks a small graph's edges through the iterable wrappers, then sorts a node's out-edges by an
 * int rank of their targets.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.IntNodeMap;
import app.reflect.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class GraphIterationTest
{
	private static List<Edge> all(Iterable<Edge> edges)
	{
		List<Edge> l = new ArrayList<>();
		for (Edge e : edges) l.add(e);
		return l;
	}

	@Test
	void forEachOverGraphAndNodeEdgesAndSortByTargetInt()
	{
		Graph g = new Graph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), bc = g.createEdge(b, c);

		Iterable<Edge> graphEdges = new GraphEdgeIterable(g);
		assertEquals(List.of(ab, ac, bc), all(graphEdges));
		// A second pass yields the same edges, so each iterator call starts afresh; a spent
		// iterator throws on next.
		assertEquals(List.of(ab, ac, bc), all(graphEdges));
		Iterator<Edge> past = graphEdges.iterator();
		past.forEachRemaining(e -> { });
		assertThrows(NoSuchElementException.class, past::next);
		// Here b's out-edge bc comes before its in-edge ab.
		assertEquals(List.of(bc, ab), all(new NodeChildrenIterable(b)));

		IntNodeMap rank = Maps.createNodeMap();
		rank.setInt(b, 2);
		rank.setInt(c, 1);
		// c ranks 1 and b ranks 2, so ac moves ahead of ab.
		a.sortOutEdges(new IntKeyComparator(rank));
		assertSame(ac, a.firstOutEdge());
		assertSame(ab, ac.nextOutEdge());
	}
}
