package layout;

/**
 * A side of a node or a direction, in screen coordinates (y grows downward). NORTH and SOUTH
 * are horizontal sides, EAST and WEST vertical ones.
 */
public enum Side {
	NORTH, EAST, SOUTH, WEST;

	/** NORTH 0, EAST 1, SOUTH 2, WEST 3. */
	public int toIndex() { return ordinal(); }

	public boolean isHorizontal() { return this == NORTH || this == SOUTH; }

	public boolean isVertical() { return this == EAST || this == WEST; }

	public Side opposite() { return values()[(ordinal() + 2) % 4]; }

	/** A quarter turn as orientation 1 turns points, (x, y) to (y, -x): NORTH becomes WEST. */
	public Side rotate90() { return values()[(ordinal() + 3) % 4]; }

	/** The inverse of rotate90: NORTH becomes EAST. */
	public Side rotate270() { return values()[(ordinal() + 1) % 4]; }
}
