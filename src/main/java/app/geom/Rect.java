package app.geom;

/**
 * An immutable axis-parallel rectangle given by its upper-left corner, width and height.
 */
public class Rect {

	public final double x;
	public final double y;
	public final double width;
	public final double height;

	public Rect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() { return x; }

	public double getY() { return y; }

	public double getWidth() { return width; }

	public double getHeight() { return height; }

	/** True if the interiors of the two rectangles overlap; touching borders do not count. */
	public boolean intersects(Rect r) {
		return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
	}

	/** Same as intersects(r). */
	public boolean overlaps(Rect r) { return intersects(r); }

	/** True if r lies wholly inside this rectangle (borders included). */
	public boolean contains(Rect r) {
		return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
	}
}
