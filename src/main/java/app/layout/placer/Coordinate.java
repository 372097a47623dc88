package app.layout.placer;

import app.geom.Point;
import app.geom.Rect;

/**
 * A node's board bounds seen in a frame: its centre across the layers and along them.
 */
class Coordinate {
	private final Point center;
	private final double direction;

	Coordinate(LayoutDefaults defaults, Rect r) {
		center = defaults.toLocal(r.x + r.width / 2, r.y + r.height / 2);
		direction = defaults.getOrientation() < 2 ? 1 : -1;
	}

	/** Centre across the layer axis (x in the frame). */
	double getCenter() {
		return center.x;
	}

	/** Centre along the layer axis (y in the frame). */
	double getPosition() {
		return center.y;
	}

	/** 1 if the frame grows with the board axis, -1 if against it. */
	double getDirection() {
		return direction;
	}
}
