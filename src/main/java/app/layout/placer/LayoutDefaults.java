package app.layout.placer;

import app.geom.Point;

/**
 * The orientation of a placer's local frame, in which children grow toward +y:
 * 0 top to bottom, 1 left to right, 2 bottom to top, 3 right to left.
 */
public class LayoutDefaults {
	public static final LayoutDefaults DEFAULT = new LayoutDefaults((byte) 0);
	private final byte orientation;

	public LayoutDefaults(byte orientation) {
		this.orientation = orientation;
	}

	public byte getOrientation() {
		return orientation;
	}

	public static LayoutDefaults of(byte orientation) {
		return orientation == 0 ? DEFAULT : new LayoutDefaults(orientation);
	}

	/** The frame on the same axis that grows toward increasing coordinates. */
	LayoutDefaults normalized() {
		return of((byte) (orientation & 1));
	}

	/** The frame that turns a point of this frame back to the board. */
	LayoutDefaults inverse() {
		return of((byte) (-orientation & 3));
	}

	/** A board point in this frame (a quarter turn per orientation step). */
	Point toLocal(double x, double y) {
		switch (orientation) {
		case 1: return new Point(-y, x);
		case 2: return new Point(-x, -y);
		case 3: return new Point(y, -x);
		default: return new Point(x, y);
		}
	}
}
