package app.layout.placer;

import app.geom.Interval;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import layout.Board;

/**
 * A layered placer: the children of a node go side by side, each centred on the line of its rank, so that all nodes of a rank share one line across the tree. The ranks come from its
 * processor (BreadthFirstLayout, or EdgeLayoutBuilder with leaves in the last rank), run for the
 * root of each region placed by an equal-styled RoutingLayout.
 */
public class RoutingLayout extends LayoutBase {
	/** Board key of the node to RankSlot map while a layout runs. */
	static final Object savedKey = "app.layout.placer.RoutingLayout.SAVED_DPKEY";
	private final RoutingOptions style;
	private final boolean leavesLast;

	public RoutingLayout(RoutingOptions style, boolean leavesLast) {
		super(LayoutDefaults.DEFAULT);
		this.style = style;
		this.leavesLast = leavesLast;
	}

	public RoutingOptions getStyle() {
		return style;
	}

	public EdgeLayout createEdgeLayout(LayoutGraph graph, Board board, Node root) {
		if (leavesLast) {
			EdgeLayoutBuilder b = new EdgeLayoutBuilder(this, graph, board, root);
			b.setSpacing(gap);
			return b;
		}
		BreadthFirstLayout b = new BreadthFirstLayout(this, graph, board, root);
		b.setSpacing(gap);
		return b;
	}

	protected NodeBox placeSubtree(Node parent, byte placement) {
		NodeBox pb = createNodeBox(parent);
		if (parent.outDegree() == 0) return pb;
		DataProvider saved = board.getDataProvider(savedKey);
		RankSlot slot = saved != null ? (RankSlot) saved.get(parent) : null;
		Interval placed = new Interval(-Double.MAX_VALUE);
		double first = 0, last = 0;
		for (Edge e = parent.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			NodeBox cb = getSubtreeBox(e.target());
			RankSlot to = slot != null ? (RankSlot) saved.get(e.target()) : null;
			// A child ranked by another region's RankLayers has no rank in this one: it goes below.
			if (to != null && to.getOwner() != slot.getOwner()) to = null;
			double line = to != null ? pb.getNodeBounds().getCenterY() : pb.getNodeBottom() + gap + cb.getNodeBounds().getHeight() / 2;
			for (RankSlot s = slot; to != null && s.getIndex() < to.getIndex(); s = s.getNextSlot()) line += s.getTotalExtent();
			cb.shiftY(line - cb.getNodeBounds().getCenterY());
			if (e == parent.firstOutEdge()) cb.shiftX(pb.getLeft() - cb.getLeft());
			else cb.placeRightOf(placed, style.getMinNodeDistance());
			cb.commit();
			cb.mergeRightBorder(placed);
			if (e == parent.firstOutEdge()) first = cb.getAnchor();
			last = cb.getAnchor();
			TargetPointRoute r = getRoute(e, cb);
			if (style.getEdgeRouting() == RoutingOptions.STYLE_ORTHOGONAL) r.apply();
			else r.applyStraight();
		}
		// The child edges meet half a gap below the parent, above the first rank of its children.
		pb.setConnector(new Interval(first, last, pb.getNodeBottom() + gap / 2));
		pb.shiftX((first + last) / 2 - pb.getAnchor());
		pb.commit();
		return pb;
	}
}
