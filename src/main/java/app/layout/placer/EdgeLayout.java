package app.layout.placer;

import app.reflect.NodeMap;

/**
 * A processor for the tree below a node: run once before the placement, released after it.
 */
public interface EdgeLayout {

	/** Called with the node to strategy map, the child placements and the node shapes. */
	void onVisit(NodeMap strategies, NodeMap placements, NodeMap shapes);

	void release();
}
