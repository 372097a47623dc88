package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The edge style of a parent: after its children are placed it sets where the child edges leave
 * the parent (the box's offset), from the children's shapes (the targets) and their bounds.
 */
public abstract class Style {
	/** Edges leave where the parent's own parent lies. */
	public static final Style DEFAULT = new CenterAlignLayout();
	/** Edges leave toward the right end of the children. */
	public static final Style ALTERNATE = new LeftAlignLayout();
	public static final Style GRID_DEFAULT = new LeftAlignLayout();

	protected abstract void align(NodeBox nb, List targets, Rectangle2D bounds, double distance);

	/**
	 * Aligns the box of a placed parent. Nothing is done for a root (nothing to align on) or a
	 * parent whose children have no shapes (TreeLayout keeps them under LayoutGraph.SHAPES_KEY).
	 */
	void apply(Block box, Board graph, double distance) {
		Node n = box.shape.getNode();
		DataProvider shapes = graph.getDataProvider(LayoutGraph.SHAPES_KEY);
		if (n.firstInEdge() == null || shapes == null) return;
		List<NodeShape> targets = new ArrayList<>();
		for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			if (shapes.get(e.target()) != null) targets.add((NodeShape) shapes.get(e.target()));
		}
		if (!targets.isEmpty()) align((NodeBox) box, targets, computeBounds(targets), distance);
	}

	void route(Block box, Board graph, double distance) {
		apply(box, graph, distance);
	}

	/** The union of the extents of the target shapes. */
	protected Rectangle2D computeBounds(List targets) {
		Rectangle2D r = null;
		for (Object o : targets) {
			double[] e = ((NodeShape) o).extent();
			Rectangle2D b = new Rectangle2D.Double(e[0], e[1], e[2] - e[0], e[3] - e[1]);
			if (r == null) r = b;
			else r.add(b);
		}
		return r;
	}
}
