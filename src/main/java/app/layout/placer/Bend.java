package app.layout.placer;

import app.geom.Point;

/**
 * A bend of a route. Made with a point it lies in the placer's frame; made without one it is given
 * relative to the centre of the route's target node (like the board's port points) and marks
 * where the route ends.
 */
class Bend {
	final boolean relative;
	double x, y;

	Bend() {
		relative = true;
	}

	Bend(Point p) {
		relative = false;
		setLocation(p);
	}

	void setLocation(Point p) {
		x = p.x;
		y = p.y;
	}
}
