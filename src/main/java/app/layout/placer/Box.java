package app.layout.placer;

import app.geom.Rect;

/**
 * The bounds of a block (a rectangle).
 */
class Box extends Rect {
	Box(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
