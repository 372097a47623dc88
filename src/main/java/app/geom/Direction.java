package app.geom;

/**
 * An immutable offset vector (dx, dy).
 */
public class Direction {

	private final double dx;
	private final double dy;

	public Direction(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public double getDx() { return dx; }

	public double getDy() { return dy; }
}
