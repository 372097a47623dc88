package app.layout.placer;

import app.reflect.Node;
import app.reflect.NodeList2;
import app.util.Sweep;

/**
 * Collects the nodes of EdgeLayoutBuilder's depth-first sweep, each before its successors.
 */
class LayerSweep extends Sweep {
	private final NodeList2 visited;

	LayerSweep(EdgeLayoutBuilder outer, NodeList2 visited) {
		this.visited = visited;
	}

	protected void preVisit(Node n) {
		visited.add(n);
	}
}
