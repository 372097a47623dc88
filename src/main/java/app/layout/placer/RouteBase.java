package app.layout.placer;

import app.geom.Point;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The route of the edge from the node being placed (source) into a child box (target). It is
 * also its own point builder. Bends with a point are kept in the order given, target side first;
 * the route is laid out when the placement ends (see LayoutBase), from the boxes as they are then.
 * Every route is orthogonal: it leaves the source by its side, passes its bends (or crosses over
 * at the source's connector), comes down the target's x to just above the target's subtree box
 * and goes round the box, a clearance off it, to the side where it enters the target.
 */
abstract class RouteBase implements PortAssignment {
	private static final int[] SIDES = {1, 4, 2, 8};
	final NodeBox box;
	/** The box of the source node; set by LayoutBase. */
	Block source;
	/** How far the route keeps off the target's subtree box where it turns round it; set by LayoutBase. */
	double clearance;
	final List<Bend> bends = new ArrayList<>();
	/** The directions given with the bends, in the same order. */
	private final List<Integer> directions = new ArrayList<>();
	private final List<Point> points = new ArrayList<>();
	private double tx, ty;
	private int sourceMode = 2, targetMode;
	private boolean ignoreBends, straight;

	RouteBase(NodeBox box) {
		this.box = box;
	}

	/** A bend without a point of its own gives the target point, relative to the target's centre. */
	void addBend(Bend b) {
		if (b.relative) setLocation(b.x, b.y);
		else bends.add(b);
	}

	public void setBend(Bend b) { addBend(b); }

	public void setSourceMode(int mode) { sourceMode = mode; }

	public void setTargetMode(int mode) { targetMode = mode; }

	RouteBase getBuilder() { return this; }

	/** Target points appended by the route, relative to the target's centre. */
	List<Point> getPoints() { return points; }

	void setLocation(double x, double y) {
		tx = x;
		ty = y;
	}

	void update() { box.commit(); }

	void finish() { box.commit(); }

	/**
	 * A direction (0 north, 1 east, 2 south, 3 west) gives the axis of the leg at the bend of the
	 * same index: east or west a horizontal leg at the bend's y, north or south a vertical one at its
	 * x. A bend without a direction is a corner the route passes. On a route without bends the first
	 * direction gives the axis of the leg that leaves the source.
	 */
	void addDirection(int d) { directions.add(d); }

	/** A direction whose leg may have no length (the route may pass its bend straight). */
	void addOptionalDirection(int d) { directions.add(d); }

	/** Routes through the source's connector, ignoring bends. */
	void apply() { ignoreBends = true; }

	/** Routes through the bends. */
	void applyWithBends() { ignoreBends = false; }

	/** Draws the route as one straight segment from the source's side to the target. */
	void applyStraight() { straight = true; }

	/** A route to a child placed left or right of the source leaves it along the direction's axis. */
	void routeLeft(int mode) { addDirection(mode); }

	void routeRight(int mode) { routeLeft(mode); }

	Point getSourcePoint() {
		double[] p = sidePoint(source.getNodeBounds(), SIDES[sourceMode & 3], source.shape.offset);
		return new Point(p[0], p[1]);
	}

	/** The middle of the side (1 north, 2 south, 4 east, 8 west), moved by offset (within the node) on north and south. */
	static double[] sidePoint(Rectangle2D r, int side, double offset) {
		double o = Math.max(-r.getWidth() / 2, Math.min(r.getWidth() / 2, offset));
		switch (side) {
		case 1: return new double[] {r.getCenterX() + o, r.getMinY()};
		case 4: return new double[] {r.getMaxX(), r.getCenterY()};
		case 8: return new double[] {r.getMinX(), r.getCenterY()};
		default: return new double[] {r.getCenterX() + o, r.getMaxY()};
		}
	}

	/**
	 * The points of the route from source to target, equal neighbours merged. The target point
	 * given on the board is the caller's only if it lies inside the target node: a point on its
	 * border is where a layout ended the edge, so the entry side gives the end again.
	 */
	List<double[]> layout() {
		Rectangle2D r = source.getNodeBounds(), t = box.getNodeBounds();
		if (!points.isEmpty()) setLocation(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
		int side = box.shape.entry != 0 ? box.shape.entry : SIDES[targetMode & 3];
		boolean given = (tx != 0 || ty != 0) && Math.abs(tx) < t.getWidth() / 2 && Math.abs(ty) < t.getHeight() / 2;
		double[] e = given ? new double[] {t.getCenterX() + tx, t.getCenterY() + ty} : sidePoint(t, side, 0);
		double[] s = sidePoint(r, SIDES[sourceMode & 3], source.shape.offset);
		List<double[]> l = new ArrayList<>();
		if (straight) {
			l.add(s);
			l.add(e);
			return l;
		}
		boolean vertical = bends.isEmpty() && !directions.isEmpty() ? directions.get(0) % 2 == 0 : sourceMode % 2 == 0;
		add(l, vertical ? s[0] : r.getCenterX(), r.getCenterY());
		if (!ignoreBends && !bends.isEmpty()) {
			for (int i = bends.size() - 1; i >= 0; i--) {
				Bend b = bends.get(i);
				double[] p = l.get(l.size() - 1);
				if (i < directions.size()) {
					add(l, directions.get(i) % 2 == 1 ? p[0] : b.x, directions.get(i) % 2 == 1 ? b.y : p[1]);
				} else if (nextHorizontal(l, vertical)) {
					add(l, b.x, p[1]);
					add(l, b.x, b.y);
				} else {
					add(l, p[0], b.y);
					add(l, b.x, b.y);
				}
			}
		} else if (vertical) {
			add(l, s[0], source.connector != null ? source.connector.getPosition() : box.getTop() - clearance);
		}
		enter(l, t, side, e, nextHorizontal(l, vertical));
		trimAtSource(l, r);
		return l;
	}

	/** Comes down the target's x to a clearance above its subtree box, then round the box to e on the side. */
	private void enter(List<double[]> l, Rectangle2D t, int side, double[] e, boolean horizontal) {
		double above = box.getTop() - clearance, x = side == 1 || side == 2 ? e[0] : t.getCenterX();
		double from = l.get(l.size() - 1)[0];
		if (!horizontal) add(l, from, above);
		add(l, x, l.get(l.size() - 1)[1]);
		add(l, x, above);
		if (side == 4 || side == 8) {
			double sx = side == 4 ? t.getMaxX() + clearance : t.getMinX() - clearance;
			add(l, sx, above);
			add(l, sx, e[1]);
		} else if (side == 2) {
			double sx = from > x ? t.getMaxX() + clearance : t.getMinX() - clearance, below = t.getMaxY() + clearance;
			add(l, sx, above);
			add(l, sx, below);
			add(l, e[0], below);
		}
		add(l, e[0], e[1]);
	}

	/** Whether the next leg runs horizontally: after a vertical one, or first if the route leaves sideways. */
	private static boolean nextHorizontal(List<double[]> l, boolean leavesVertically) {
		if (l.size() < 2) return !leavesVertically;
		return l.get(l.size() - 1)[0] == l.get(l.size() - 2)[0];
	}

	/** Adds the point unless it repeats the last; a point in line with the last two replaces the last. */
	private static void add(List<double[]> l, double x, double y) {
		int n = l.size();
		if (n > 0 && l.get(n - 1)[0] == x && l.get(n - 1)[1] == y) return;
		if (n > 1 && (l.get(n - 2)[0] == x && l.get(n - 1)[0] == x || l.get(n - 2)[1] == y && l.get(n - 1)[1] == y)) l.remove(n - 1);
		l.add(new double[] {x, y});
	}

	/** Drops the part of the route inside the source node; the route then starts on its border. */
	private static void trimAtSource(List<double[]> l, Rectangle2D r) {
		while (l.size() > 2 && r.getMinX() < l.get(1)[0] && l.get(1)[0] < r.getMaxX() && r.getMinY() < l.get(1)[1] && l.get(1)[1] < r.getMaxY()) {
			l.remove(0);
		}
		double[] a = l.get(0), b = l.get(1);
		l.set(0, a[1] == b[1] ? new double[] {b[0] > a[0] ? r.getMaxX() : r.getMinX(), a[1]}
				: new double[] {a[0], b[1] > a[1] ? r.getMaxY() : r.getMinY()});
		if (l.get(0)[0] == b[0] && l.get(0)[1] == b[1]) l.remove(0);
	}
}
