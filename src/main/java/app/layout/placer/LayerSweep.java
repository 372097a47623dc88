package app.layout.placer;

import app.reflect.Node;
import app.reflect.NodeList;
import app.util.Sweep;

/**
 * Collects the nodes of EdgeLayoutBuilder's depth-first sweep, each before its successors.
 */
class LayerSweep extends Sweep {
	private final NodeList visited;

	LayerSweep(EdgeLayoutBuilder outer, NodeList visited) {
		this.visited = visited;
	}

	protected void preVisit(Node n) {
		visited.add(n);
	}
}
