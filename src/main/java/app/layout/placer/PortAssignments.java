/*
 * Forwards entry-side offers for a child's box to PortConstraints, which keeps the first allowed
 * side of lowest cost in the box's shape.
 */
package app.layout.placer;

/**
 * PortConstraints under AlignedTreePlacer's names; the closing calls follow modes 0 to 3.
 */
class PortAssignments extends PortConstraints {
	PortAssignments(Block box) {
		super(box, box);
	}

	void addNorthCandidate(int cost, boolean allowed) { offer(1, cost, allowed); }

	void addSouthCandidate(int cost, boolean allowed) { offer(2, cost, allowed); }

	void addEastCandidate(int cost, boolean allowed) { offer(4, cost, allowed); }

	void addWestCandidate(int cost, boolean allowed) { offer(8, cost, allowed); }

	/**
	 * Whatever their names say, assignTop, assignBottom, assignLeft and assignRight offer north,
	 * east, south and west, in the order of modes 0 to 3.
	 */
	void assignTop(int cost) { alignNorth(cost); }

	void assignBottom(int cost) { alignEast(cost); }

	void assignLeft(int cost) { alignSouth(cost); }

	void assignRight(int cost) { alignWest(cost); }
}
