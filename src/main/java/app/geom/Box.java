package app.geom;

import app.reflect.Node;

/**
 * A directed segment from a start point to an end point, with the box spanned by the two, and
 * the node it belongs to (null for a plain leg).
 */
public class Box {

	private final Point start;
	private final Point end;
	private final Node node;

	public Box(Point start, Point end) { this(start, end, null); }

	public Box(Point start, Point end, Node node) {
		this.start = start;
		this.end = end;
		this.node = node;
	}

	public Point start() { return start; }

	public Point end() { return end; }

	public Node node() { return node; }

	/** The corner with the smaller x and y. */
	public Point getMin() { return new Point(Math.min(start.x, end.x), Math.min(start.y, end.y)); }

	/** The corner with the larger x and y. */
	public Point getMax() { return new Point(Math.max(start.x, end.x), Math.max(start.y, end.y)); }

	public Point getMinCorner() { return getMin(); }

	public Point getMaxCorner() { return getMax(); }

	public double getWidth() { return Math.abs(end.x - start.x); }

	/** The box spanned by the two points. */
	public Rect getBounds() {
		Point min = getMin();
		return new Rect(min.x, min.y, getWidth(), Math.abs(end.y - start.y));
	}
}
