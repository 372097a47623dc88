package app.geom;

/**
 * A point on an edge where something (a label) is anchored: its center and an offset from it.
 */
public class EdgePoint {

	private Point center = new Point(0, 0);
	private double dx;
	private double dy;

	public Point getCenter() { return center; }

	public void setCenter(Point center) { this.center = center; }

	public void setOffset(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public Direction getOffset() { return new Direction(dx, dy); }
}
