package app.layout.placer;

/**
 * PortConstraints under AlignedTreePlacer's names; the closing calls follow modes 0 to 3.
 */
class PortAssignments extends PortConstraints {
	PortAssignments(Block box) {
		super(box, box);
	}

	void addNorthCandidate(int c, boolean b) { offer(1, c, b); }

	void addSouthCandidate(int c, boolean b) { offer(2, c, b); }

	void addEastCandidate(int c, boolean b) { offer(4, c, b); }

	void addWestCandidate(int c, boolean b) { offer(8, c, b); }

	void assignTop(int c) { alignNorth(c); }

	void assignBottom(int c) { alignEast(c); }

	void assignLeft(int c) { alignSouth(c); }

	void assignRight(int c) { alignWest(c); }
}
