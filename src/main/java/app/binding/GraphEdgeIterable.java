/*
 * Wraps a graph so its edges can be walked with a for-each loop; each call to iterator asks the
 * graph for a fresh edge iterator.
 */
package app.binding;

import app.reflect.Edge;
import app.reflect.Graph;

import java.util.Iterator;

class GraphEdgeIterable implements Iterable<Edge> {

	final Graph graph;

	GraphEdgeIterable(Graph graph) { this.graph = graph; }

	public Iterator<Edge> iterator() {
		return graph.edges();
	}


}
