package app.layout.placer;

import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;

/**
 * The processor of a wrapped foreign NodePlacer, run for the adapter; without one it does nothing.
 */
class WrappedNodeLayout implements NodeLayout {
	private final NodeLayout inner;

	WrappedNodeLayout(WrappedPlacerAdapter adapter, NodeLayout inner, LayoutGraph graph, Board board, Node node,
			LayoutDefaults defaults) {
		this.inner = inner;
	}

	public void onVisit(NodeMap strategies, NodeMap placements, NodeMap shapes) {
		if (inner != null) inner.onVisit(strategies, placements, shapes);
	}

	public void release() {
		if (inner != null) inner.release();
	}
}
