package app.geom;

/**
 * An immutable point in the plane.
 */
public class Point {

	public final double x;
	public final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public double x() { return x; }

	public double y() { return y; }

	/** Euclidean distance to p. */
	public double distanceTo(Point p) { return distance(this, p); }

	/** Euclidean distance between a and b. */
	public static double distance(Point a, Point b) { return Math.hypot(a.x - b.x, a.y - b.y); }
}
