package app.layout.placer;

import app.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The route of the edge from the node being placed (source) into a child box (target). It is
 * also its own point builder. Bends with a point are kept in the order given, target side first;
 * the route is laid out when the placement ends (see LayoutBase), from the boxes as they are then.
 */
abstract class RouteBase implements PortAssignment {
	private static final int[] SIDES = {1, 4, 2, 8};
	final NodeBox box;
	/** The box of the source node; set by LayoutBase. */
	Block source;
	final List<Bend> bends = new ArrayList<>();
	private final List<Point> points = new ArrayList<>();
	private double tx, ty;
	private int sourceMode = 2, targetMode;
	private boolean orthogonal;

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

	/** A leg direction: the legs follow from the sides and the bends, so it is not kept. */
	void addDirection(int d) { }

	void addOptionalDirection(int d) { }

	/** Routes orthogonally from source to target, ignoring bends. */
	void apply() { orthogonal = true; }

	/** Routes through the bends. */
	void applyWithBends() { orthogonal = false; }

	/** Bends toward a child placed left or right: the route runs level with the source to above the child. */
	void routeLeft(int mode) { bends.add(new Bend(new Point(box.getAnchor(), getSourcePoint().y))); }

	void routeRight(int mode) { routeLeft(mode); }

	Point getSourcePoint() {
		double[] p = sidePoint(source.getNodeBounds(), SIDES[sourceMode & 3], source.shape.offset);
		return new Point(p[0], p[1]);
	}

	/** The middle of the side (1 north, 2 south, 4 east, 8 west), moved by offset (within the node) on north and south. */
	static double[] sidePoint(java.awt.geom.Rectangle2D r, int side, double offset) {
		double o = Math.max(-r.getWidth() / 2, Math.min(r.getWidth() / 2, offset));
		switch (side) {
		case 1: return new double[] {r.getCenterX() + o, r.getMinY()};
		case 4: return new double[] {r.getMaxX(), r.getCenterY()};
		case 8: return new double[] {r.getMinX(), r.getCenterY()};
		default: return new double[] {r.getCenterX() + o, r.getMaxY()};
		}
	}

	/** The points of the route from source to target, equal neighbours merged. */
	List<double[]> layout() {
		java.awt.geom.Rectangle2D t = box.getNodeBounds();
		if (!points.isEmpty()) setLocation(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
		double[] s = sidePoint(source.getNodeBounds(), SIDES[sourceMode & 3], source.shape.offset);
		int side = box.shape.entry != 0 ? box.shape.entry : SIDES[targetMode & 3];
		double[] e = tx != 0 || ty != 0 ? new double[] {t.getCenterX() + tx, t.getCenterY() + ty} : sidePoint(t, side, 0);
		List<double[]> l = new ArrayList<>();
		l.add(s);
		if (orthogonal && s[0] != e[0] && s[1] != e[1]) {
			double m = (s[1] + e[1]) / 2;
			l.add(new double[] {s[0], m});
			l.add(new double[] {e[0], m});
		} else if (!bends.isEmpty()) {
			// Back from the target to the source's centre, legs turn at each bend, which gives the y
			// of a horizontal leg or the x of a vertical one; the leg into the target runs across
			// its entry side. The route starts where it leaves the source node.
			java.awt.geom.Rectangle2D r = source.getNodeBounds();
			boolean vertical = side < 4;
			double[] c = e;
			l.set(0, new double[] {r.getCenterX(), r.getCenterY()});
			for (Bend b : bends) {
				l.add(1, c = vertical ? new double[] {c[0], b.y} : new double[] {b.x, c[1]});
				vertical = !vertical;
			}
			l.add(1, vertical ? new double[] {c[0], r.getCenterY()} : new double[] {r.getCenterX(), c[1]});
			l.add(e);
			while (l.size() > 2 && r.getMinX() < l.get(1)[0] && l.get(1)[0] < r.getMaxX() && r.getMinY() < l.get(1)[1] && l.get(1)[1] < r.getMaxY()) {
				l.remove(0);
			}
			double[] a = l.get(0), b = l.get(1);
			l.set(0, a[1] == b[1] ? new double[] {b[0] > a[0] ? r.getMaxX() : r.getMinX(), a[1]}
					: new double[] {a[0], b[1] > a[1] ? r.getMaxY() : r.getMinY()});
			l.remove(l.size() - 1);
		}
		l.add(e);
		for (int i = l.size() - 1; i > 0; i--) {
			if (l.get(i)[0] == l.get(i - 1)[0] && l.get(i)[1] == l.get(i - 1)[1]) l.remove(i);
		}
		return l;
	}
}
