package app.layout.placer;

/**
 * Picks the side where a node's in-edge meets it: candidates by side with a cost (the first of
 * the lowest cost wins), and one closing call per placement mode that offers the mode's side
 * (mode 0 north, 1 east, 2 south, 3 west) at its cost. The choice is kept in the box's shape.
 * The set* names follow the side cases of Children-, Grid- and SubtreePlacer: setWest offers
 * north (side 1), setReversed south (2), setSouth east (4), setEast west (8); setNorth is north.
 */
class PortConstraints {
	private final NodeShape shape;
	private int bestCost = Integer.MAX_VALUE;

	PortConstraints(Block box, Block owner) {
		shape = box.shape;
		shape.entry = 0;
	}

	void offer(int side, int cost, boolean allowed) {
		if (allowed && cost < bestCost) {
			bestCost = cost;
			shape.entry = (byte) side;
		}
	}

	void setNorth(int cost, boolean allowed) { offer(1, cost, allowed); }

	void setWest(int cost, boolean allowed) { offer(1, cost, allowed); }

	void setReversed(int cost, boolean allowed) { offer(2, cost, allowed); }

	void setSouth(int cost, boolean allowed) { offer(4, cost, allowed); }

	void setEast(int cost, boolean allowed) { offer(8, cost, allowed); }

	void allowNorth(int cost, boolean allowed) { offer(1, cost, allowed); }

	void allowSouth(int cost, boolean allowed) { offer(2, cost, allowed); }

	void allowEast(int cost, boolean allowed) { offer(4, cost, allowed); }

	void allowWest(int cost, boolean allowed) { offer(8, cost, allowed); }

	void alignNorth(int cost) { offer(1, cost, true); }

	void alignEast(int cost) { offer(4, cost, true); }

	void alignSouth(int cost) { offer(2, cost, true); }

	void alignWest(int cost) { offer(8, cost, true); }

	/** Closing calls of modes 0 to 3 under ShortestPathRouter's names. */
	void setTop(int cost) { alignNorth(cost); }

	void setRight(int cost) { alignEast(cost); }

	void setLeft(int cost) { alignSouth(cost); }

	void setBottom(int cost) { alignWest(cost); }
}
