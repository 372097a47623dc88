package layout;

import app.geom.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The layout of an edge: its source and target port points, relative to the centres of its end
 * nodes, and the bends between them in order from source to target. clear and reverse go through
 * the accessors, so a subclass that keeps the points elsewhere overrides just those.
 */
public class NodePorts {

	private Point source = new Point(0, 0);
	private Point target = new Point(0, 0);
	private final List<Point> bends = new ArrayList<>();

	public Point getSourcePoint() { return source; }

	public void setSourcePoint(Point p) { source = p; }

	public Point getTargetPoint() { return target; }

	public void setTargetPoint(Point p) { target = p; }

	/** The bends, in order from source to target; the list may be changed. */
	public List<Point> getBends() { return bends; }

	/** Removes all bends. */
	public void clear() { getBends().clear(); }

	/** Swaps the ports and reverses the bends, so the layout runs the other way. */
	public void reverse() {
		Point s = getSourcePoint();
		setSourcePoint(getTargetPoint());
		setTargetPoint(s);
		Collections.reverse(getBends());
	}
}
