package app.layout.placer;

import layout.Board;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranks of a RoutingLayout region, made on demand; a new rank's offset is the spacing.
 */
class RankLayers {
	private final Board graph;
	private final List<RankSlot> slots = new ArrayList<>();
	private double spacing;

	RankLayers(RoutingLayout owner, Board graph) {
		this.graph = graph;
	}

	void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	RankSlot getSlot(int i) {
		while (slots.size() <= i) {
			RankSlot s = new RankSlot(slots.size(), this);
			s.setOffset(spacing);
			slots.add(s);
		}
		return slots.get(i);
	}

	static RankSlot slotAt(RankLayers layers, int i) {
		return layers.getSlot(i);
	}

	Board getGraph() {
		return graph;
	}
}
