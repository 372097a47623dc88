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
	private int cost = Integer.MAX_VALUE;

	PortConstraints(Block box, Block owner) {
		shape = box.shape;
		shape.entry = 0;
	}

	void offer(int side, int c, boolean allowed) {
		if (allowed && c < cost) {
			cost = c;
			shape.entry = (byte) side;
		}
	}

	void setNorth(int c, boolean b) { offer(1, c, b); }

	void setWest(int c, boolean b) { offer(1, c, b); }

	void setReversed(int c, boolean b) { offer(2, c, b); }

	void setSouth(int c, boolean b) { offer(4, c, b); }

	void setEast(int c, boolean b) { offer(8, c, b); }

	void allowNorth(int c, boolean b) { offer(1, c, b); }

	void allowSouth(int c, boolean b) { offer(2, c, b); }

	void allowEast(int c, boolean b) { offer(4, c, b); }

	void allowWest(int c, boolean b) { offer(8, c, b); }

	void alignNorth(int c) { offer(1, c, true); }

	void alignEast(int c) { offer(4, c, true); }

	void alignSouth(int c) { offer(2, c, true); }

	void alignWest(int c) { offer(8, c, true); }

	/** Closing calls of modes 0 to 3 under ShortestPathRouter's names. */
	void setTop(int c) { alignNorth(c); }

	void setRight(int c) { alignEast(c); }

	void setLeft(int c) { alignSouth(c); }

	void setBottom(int c) { alignWest(c); }
}
