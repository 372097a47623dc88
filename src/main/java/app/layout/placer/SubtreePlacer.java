/*
 * Places the parent above y 0 and lays its children in two staggered rows: the first child starts
 * the upper row, and the rest are taken in pairs whose second child joins the upper row while the
 * first goes into a lower row under the larger bottom of the previous upper box and the new one.
 * The shared boundsBelow interval pushes each new upper child to the right, and every edge is
 * routed with one direction. The chosen style then arranges the parent box, a connector over the
 * parent and child anchors is set, and ports follow the port mode.
 */
package app.layout.placer;

import app.geom.Interval;
import layout.PortConstraint;
import app.reflect.Edge;
import app.reflect.Node;

public class SubtreePlacer extends LayoutBase {
	/**
	 * Fraction of gap used as spacing above a lower-row child; the default 0.33 with a gap of 30
	 * gives 9.9.
	 */
	private double ratio;
	private Style style;

	public SubtreePlacer() {
		this(LayoutDefaults.DEFAULT);
	}

	public SubtreePlacer(LayoutDefaults layoutDefaults) {
		super(layoutDefaults);
		this.ratio = 0.33D;

		this.style = Style.DEFAULT;
	}

	protected byte getMode(Node child) {
		return 0;
	}

	protected NodeBox placeSubtree(Node parent, byte portMode) {
		NodeBox parentBox = createNodeBox(parent);
		if (parent.outDegree() == 0) {
			assignPorts(parent, portMode, parentBox);
			return parentBox;
		}

		Interval boundsAbove = new Interval(0.0D);
		Interval boundsBelow = new Interval(0.0D);
		Interval childBottoms = new Interval(boundsAbove.getPosition());

		parentBox.placeAbove(boundsAbove, 0.0D);
		parentBox.commitPosition();

		// Smallest and largest child anchors, combined with the parent's left and right for the
		// connector.
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;

		Edge e = parent.firstOutEdge();

		NodeBox firstBox = getSubtreeBox(e.target());
		firstBox.refresh();
		firstBox.placeBelow(boundsAbove, gap);
		firstBox.placeRightOf(boundsBelow, gap / 2.0D);

		TargetPointRoute route = getRoute(e, firstBox);

		route.addDirection(0);
		route.apply();

		minX = Math.min(minX, firstBox.getAnchor());
		maxX = Math.max(maxX, firstBox.getAnchor());
		// The connector lies half a gap below where the first child's route leaves the parent,
		// above the children's upper row.
		double portOffset = route.getSourcePoint().getY() + gap / 2.0D;

		firstBox.refresh();
		firstBox.mergeRightBorder(boundsBelow);
		firstBox.mergeBottomBorder(childBottoms);

		NodeBox lastNode = firstBox;

		double rowSpacing = gap * getRatio();
		// Restarts at the first edge, whose child is already placed; each pass uses two edges and
		// then e jumps to upperEdge.
		e = parent.firstOutEdge();

		// the remaining children are taken in pairs: the second of a pair joins
		// the upper row, the first one goes into the row below it
		while (e != null) {
			// With children A, B, C, D, pass one puts C in the upper row and B below, pass two
			// puts D below with no upper box, and e becomes null.
			Edge lowerEdge = e.nextOutEdge();
			if (lowerEdge == null) {
				break;
			}
			Edge upperEdge = lowerEdge.nextOutEdge();

			NodeBox lowerBox = getSubtreeBox(lowerEdge.target());

			NodeBox upperBox = null;
			if (upperEdge != null) {
				upperBox = getSubtreeBox(upperEdge.target());
			}

			Interval bounds;

			if (upperBox != null) {
				upperBox.placeBelow(boundsAbove, gap);
				// The lower box goes under the larger bottom of the previous upper box and this
				// pair's upper box; without an upper box only the previous one counts.
				bounds = new Interval(Math.max(lastNode.getBottom(), upperBox.getBottom()));
			} else {
				bounds = new Interval(lastNode.getBottom());
			}
			lowerBox.placeBelow(bounds, rowSpacing);

			double x1 = boundsBelow.distanceTo(lowerBox.getBorder(3));
			double x2 = boundsBelow.distanceTo(new Interval(boundsAbove.getPosition(), bounds.getPosition(), lowerBox.getAnchor()));
			// Shifts the lower box so the smaller of two distances to boundsBelow, from its border
			// 3 or from its anchor column, becomes half a gap; a distance of 12 with gap 20 shifts
			// it by -2.
			lowerBox.shiftX(gap / 2.0D - Math.min(x1, x2));

			// Records lowerBox's connector column so the next upper child lands right of it; this
			// has to run before upperBox.placeRightOf.
			boundsBelow.extend(boundsAbove.getPosition(), bounds.getPosition(), lowerBox.getAnchor());

			if (upperBox != null) {
				upperBox.placeRightOf(boundsBelow, gap / 2.0D);
				route = getRoute(upperEdge, upperBox);
				route.addDirection(0);
				route.apply();

				minX = Math.min(minX, upperBox.getAnchor());
				maxX = Math.max(maxX, upperBox.getAnchor());

				upperBox.refresh();
				upperBox.mergeRightBorder(boundsBelow);
				upperBox.mergeBottomBorder(childBottoms);

				lastNode = upperBox;

				firstBox.add(upperBox);
			}

			route = getRoute(lowerEdge, lowerBox);
			route.addDirection(0);
			route.apply();

			minX = Math.min(minX, lowerBox.getAnchor());
			maxX = Math.max(maxX, lowerBox.getAnchor());

			lowerBox.refresh();

			lowerBox.mergeBottomBorder(childBottoms);
			lowerBox.mergeRightBorder(boundsBelow);
			firstBox.add(lowerBox);

			e = upperEdge;
		}

		// Alternate parents use Style.ALTERNATE with a full gap; others use the configured style
		// with half a gap.
		if (LayoutGraph.isAlternate(parent, graph)) {
			Style.ALTERNATE.apply(parentBox, this.settings, gap);
		} else
			this.style.apply(parentBox, this.settings, gap / 2.0D);

		double min = Math.min(minX, parentBox.getLeft());
		double max = Math.max(maxX, parentBox.getRight());
		parentBox.setConnector(new Interval(min, max, portOffset));

		// Every other child box was added to firstBox, so this brings all children into the parent
		// box.
		parentBox.add(firstBox);

		assignPorts(parent, portMode, parentBox);

		return parentBox;
	}

	private void assignPorts(Node parent, byte portMode, NodeBox parentBox) {
		// Constraints are fetched and the box refreshed before the root check, so a parent without
		// in-edges still gets one refresh.
		PortConstraints pc = getPortConstraints(parent, parentBox);
		parentBox.refresh();
		if (parent.firstInEdge() == null)
			return;
		PortConstraint constraint = getPortConstraint(parent);

		// Modes 1, 2 and 3 set west on index 0 for every side, unlisted ones included through
		// default; any other mode only refreshes.
		switch (portMode) {
		case 0:
			switch (constraint.getSide()) {
			case 2:
				pc.setReversed(0, true);
				pc.setSouth(0, true);
				break;
			case 4:
				pc.setSouth(0, true);
				break;
			case 8:
				pc.setEast(0, true);
				break;
			}
			pc.alignNorth(1);
			parentBox.refresh();
			break;
		case 1:
			switch (constraint.getSide()) {
			case 2:
				pc.setReversed(0, true);
				pc.setSouth(0, true);
				pc.setWest(0, true);
				break;
			case 4:
				pc.setSouth(0, true);
				pc.setWest(0, true);
				break;
			case 8:
				pc.setEast(0, true);
				pc.setWest(0, true);
				break;
			default:
				pc.setWest(0, true);
			}
			pc.alignEast(1);

			parentBox.refresh();
			break;
		case 2:
			switch (constraint.getSide()) {
			case 2:
				pc.setReversed(0, true);
				pc.setSouth(0, true);
				pc.setWest(0, true);
				pc.setSouth(1, true);
				break;
			case 4:
				pc.setSouth(0, true);
				pc.setWest(0, true);
				pc.setSouth(1, true);
				break;
			case 8:
				pc.setEast(0, true);
				pc.setWest(0, true);
				pc.setEast(1, true);
				break;
			default:
				pc.setWest(0, true);
				pc.setEast(1, true);
			}
			pc.alignSouth(1);
			parentBox.refresh();
			break;
		case 3:
			switch (constraint.getSide()) {
			case 1:
				pc.setWest(0, true);
				break;
			case 2:
				pc.setReversed(0, true);
				pc.setEast(0, true);
				pc.setWest(0, true);
				break;
			case 4:
				pc.setSouth(0, true);
				pc.setWest(0, true);
				break;
			default:
				pc.setEast(0, true);
				pc.setWest(0, true);
			}

			pc.alignWest(1);
			parentBox.refresh();
			break;
		default:
			parentBox.refresh();
		}
	}

	public Style getStyle() {
		return this.style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public double getRatio() {
		return this.ratio;
	}

	public void setRatio(double d) { this.ratio = d; }
}
