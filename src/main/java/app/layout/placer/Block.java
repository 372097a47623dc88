package app.layout.placer;

import app.geom.Interval;
import layout.Board;

import java.awt.geom.Rectangle2D;

/**
 * A placer's working box over a shape. Moves stay pending in the box, and queries see them, until
 * commit (or refresh, update, commitPosition) applies them to the shape. Borders and placements
 * use the extent of all nodes of the shape; sides are 0 top, 1 right, 2 bottom, 3 left.
 */
public class Block {
	final LayoutDefaults defaults;
	final NodeShape shape;
	/** Where the child edges of the node meet (see setConnector); null if the placer sets none. */
	Interval connector;
	private double dx, dy;

	Block(LayoutDefaults defaults, NodeShape shape) {
		this.defaults = defaults;
		this.shape = shape;
	}

	private double[] ext() {
		double[] e = shape.extent();
		return new double[] {e[0] + dx, e[1] + dy, e[2] + dx, e[3] + dy};
	}

	/** The largest value of iv over [from, to], NaN if it has none there. */
	private static double maxOver(Interval iv, double from, double to) {
		double d = iv.distanceTo(new Interval(from, to, 0));
		return d == Double.MAX_VALUE ? Double.NaN : -d;
	}

	/** The smallest value of iv over [from, to], NaN if it has none there. */
	private static double minOver(Interval iv, double from, double to) {
		double d = new Interval(from, to, 0).distanceTo(iv);
		return d == Double.MAX_VALUE ? Double.NaN : d;
	}

	void commit() {
		shape.move(dx, dy);
		dx = dy = 0;
	}

	void commitPosition() { commit(); }

	void refresh() { commit(); }

	void update() { commit(); }

	/** The edges are routed when the placement ends; this fixes the box for them. */
	void applyEdges(Board graph) { commit(); }

	void applySettings(Board settings) { commit(); }

	void shiftX(double d) { dx += d; }

	void shiftY(double d) { dy += d; }

	void translateX(double d) { dx += d; }

	void translateY(double d) { dy += d; }

	void setX(double x) { dx += x - getLeft(); }

	/** Moves the box so its top lies d below the border over the box's width. */
	void placeBelow(Interval border, double d) {
		double m = maxOver(border, getLeft(), getRight());
		if (!Double.isNaN(m)) dy += m + d - getTop();
	}

	void shiftBelow(Interval border, double d) { placeBelow(border, d); }

	void placeAbove(Interval border, double d) {
		double m = minOver(border, getLeft(), getRight());
		if (!Double.isNaN(m)) dy += m - d - getBottom();
	}

	void placeRightOf(Interval border, double d) {
		double m = maxOver(border, getTop(), getBottom());
		if (!Double.isNaN(m)) dx += m + d - getLeft();
	}

	void alignTo(Interval border, double d) { placeRightOf(border, d); }

	void placeLeftOf(Interval border, double d) {
		double m = minOver(border, getTop(), getBottom());
		if (!Double.isNaN(m)) dx += m - d - getRight();
	}

	/** The free room between the given side and the border beyond it, MAX_VALUE if none lies there. */
	double distanceTo(int side, Interval border) {
		double[] e = ext();
		double m = side % 2 == 0 ? (side == 0 ? maxOver(border, e[0], e[2]) : minOver(border, e[0], e[2]))
				: (side == 1 ? minOver(border, e[1], e[3]) : maxOver(border, e[1], e[3]));
		if (Double.isNaN(m)) return Double.MAX_VALUE;
		return side == 0 ? e[1] - m : side == 1 ? m - e[2] : side == 2 ? m - e[3] : e[0] - m;
	}

	/** A new profile of the given side. */
	Interval getBorder(int side) {
		double[] e = ext();
		return side % 2 == 0 ? new Interval(e[0], e[2], e[side + 1]) : new Interval(e[1], e[3], e[3 - side]);
	}

	Interval getSide(int side) { return getBorder(side); }

	void mergeRightBorder(Interval iv) { iv.extend(getTop(), getBottom(), getRight()); }

	void mergeBottomBorder(Interval iv) { iv.extend(getLeft(), getRight(), getBottom()); }

	void mergeInto(Interval iv) { mergeBottomBorder(iv); }

	void extendInterval(Interval iv) { mergeBottomBorder(iv); }

	double getLeft() { return ext()[0]; }

	double getTop() { return ext()[1]; }

	double getRight() { return ext()[2]; }

	double getBottom() { return ext()[3]; }

	double getMinX() { return getLeft(); }

	double getMaxX() { return getRight(); }

	double getY() { return getTop(); }

	double getWidth() { return getRight() - getLeft(); }

	double getHeight() { return getBottom() - getTop(); }

	/** Extent along the layer axis. */
	double getMin() { return getTop(); }

	double getMax() { return getBottom(); }

	/** The set bounds, else the extent. */
	Box getBounds() {
		if (shape.bounds != null) return new Box(shape.bounds.x + dx, shape.bounds.y + dy, shape.bounds.width, shape.bounds.height);
		double[] e = ext();
		return new Box(e[0], e[1], e[2] - e[0], e[3] - e[1]);
	}

	void setBounds(double x, double y, double w, double h) {
		shape.bounds = new Box(x - dx, y - dy, w, h);
	}

	Rectangle2D getNodeBounds() {
		double[] r = shape.rect();
		return new Rectangle2D.Double(r[0] + dx, r[1] + dy, r[2], r[3]);
	}

	double getNodeBottom() {
		double[] r = shape.rect();
		return r[1] + r[3] + dy;
	}

	/** X where the in-edge attaches: the node's centre. */
	double getAnchor() {
		double[] r = shape.rect();
		return r[0] + r[2] / 2 + dx;
	}

	double getAnchorX() { return getAnchor(); }

	double getConnectorX() { return getAnchor(); }

	/** The interval where the child edges meet: routes without bends cross over at its value. */
	void setConnector(Interval iv) { connector = iv; }

	void setBusInterval(Interval iv) { setConnector(iv); }

	/** Sets the edge style's offset: where child edges leave the node, from its centre. */
	void setOffset(double offset) { shape.offset = offset; }

	NodeShape getShape() { return shape; }

	byte getDirection() { return defaults.getOrientation(); }

	NodeSize getSize() {
		double[] r = shape.rect();
		return new NodeSize(r[2], r[0] + dx - getLeft());
	}

	/** Merges the (committed) box into this one. */
	void add(Block b) {
		commit();
		b.commit();
		if (b.shape != shape) shape.add(b.shape);
	}
}
