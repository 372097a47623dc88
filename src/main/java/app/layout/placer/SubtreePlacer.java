package app.layout.placer;

import app.geom.Interval;
import layout.PortConstraint;
import app.reflect.Edge;
import app.reflect.Node;

public class SubtreePlacer extends LayoutBase {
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

	protected byte getMode(Node parent) {
		return 0;
	}

	/**
	 * Places the first child beside the parent and the rest in two staggered rows: with children
	 * c1 to c4, c3 joins the upper row next to c1, while c2 and c4 go into the row below. A leaf
	 * returns its own box with ports assigned.
	 */
	protected NodeBox placeSubtree(Node parent, byte portMode) {
		NodeBox parentBox = createNodeBox(parent);
		if (parent.outDegree() == 0) {
			assignPorts(parent, portMode, parentBox);
			return parentBox;
		}

		Interval boundsAbove = new Interval(0.0D);
		Interval boundsBelow = new Interval(0.0D);
		Interval boundsC = new Interval(boundsAbove.getPosition());

		parentBox.placeAbove(boundsAbove, 0.0D);
		parentBox.commitPosition();

		// Starts at the extremes so the first child anchor replaces both.
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		Edge e = parent.firstOutEdge();

		NodeBox firstBox = getSubtreeBox(e.target());
		firstBox.refresh();
		firstBox.placeBelow(boundsAbove, gap);
		firstBox.placeRightOf(boundsBelow, gap / 2.0D);

		TargetPointRoute route = getRoute(e, firstBox);

		route.addDirection(0);
		route.apply();

		minY = Math.min(minY, firstBox.getAnchor());
		maxY = Math.max(maxY, firstBox.getAnchor());
		// The connector lies half a gap below where the first child's route leaves the parent,
		// above the children's upper row.
		double portOffset = route.getSourcePoint().getY() + gap / 2.0D;

		// Refreshed after the route is applied so the merged borders match the routed box.
		firstBox.refresh();
		firstBox.mergeRightBorder(boundsBelow);
		firstBox.mergeBottomBorder(boundsC);

		NodeBox lastNode = firstBox;

		// Vertical gap between the rows: with gap 20 and the default ratio 0.33 this is 6.6.
		double spacing = gap * getRatio();
		// Restarts at the first edge, whose child is already placed; each pass uses two edges and
		// then e jumps to e3.
		e = parent.firstOutEdge();

		// the remaining children are taken in pairs: the second of a pair joins
		// the upper row, the first one goes into the row below it
		while (e != null) {
			Edge e2 = e.nextOutEdge();
			if (e2 == null) {
				break;
			}
			Edge e3 = e2.nextOutEdge();

			NodeBox nb = getSubtreeBox(e2.target());

			NodeBox nb2 = null;
			if (e3 != null) {
				nb2 = getSubtreeBox(e3.target());
			}

			Interval bounds;

			if (nb2 != null) {
				nb2.placeBelow(boundsAbove, gap);
				// The lower child has to clear both the previous upper child and the one just
				// placed beside it.
				bounds = new Interval(Math.max(lastNode.getBottom(), nb2.getBottom()));
			} else {
				bounds = new Interval(lastNode.getBottom());
			}
			nb.placeBelow(bounds, spacing);

			double x1 = boundsBelow.distanceTo(nb.getBorder(3));
			double x2 = boundsBelow.distanceTo(new Interval(boundsAbove.getPosition(), bounds.getPosition(), nb.getAnchor()));
			nb.shiftX(gap / 2.0D - Math.min(x1, x2));

			// Records nb's connector column so the next upper child lands right of it; this has to
			// run before nb2.placeRightOf.
			boundsBelow.extend(boundsAbove.getPosition(), bounds.getPosition(), nb.getAnchor());

			if (nb2 != null) {
				nb2.placeRightOf(boundsBelow, gap / 2.0D);
				route = getRoute(e3, nb2);
				route.addDirection(0);
				route.apply();

				minY = Math.min(minY, nb2.getAnchor());
				maxY = Math.max(maxY, nb2.getAnchor());

				nb2.refresh();
				nb2.mergeRightBorder(boundsBelow);
				nb2.mergeBottomBorder(boundsC);

				lastNode = nb2;

				firstBox.add(nb2);
			}

			route = getRoute(e2, nb);
			route.addDirection(0);
			route.apply();

			minY = Math.min(minY, nb.getAnchor());
			maxY = Math.max(maxY, nb.getAnchor());

			nb.refresh();

			nb.mergeBottomBorder(boundsC);
			nb.mergeRightBorder(boundsBelow);
			firstBox.add(nb);

			e = e3;
		}

		// Style is applied before the children are added to parentBox; the alternate style gets
		// the full gap, others half.
		if (LayoutGraph.isAlternate(parent, graph)) {
			Style.ALTERNATE.apply(parentBox, this.settings, gap);
		} else
			this.style.apply(parentBox, this.settings, gap / 2.0D);

		double min = Math.min(minY, parentBox.getLeft());
		double max = Math.max(maxY, parentBox.getRight());
		// Spans the parent and all child anchors: anchors 10 to 80 with the parent at 0 to 40 give
		// 0 to 80.
		parentBox.setConnector(new Interval(min, max, portOffset));

		parentBox.add(firstBox);

		assignPorts(parent, portMode, parentBox);

		return parentBox;
	}

	/**
	 * Constraints are fetched and the box refreshed even for a root, but port sides are set only
	 * when an in-edge exists. Side values not listed in a mode get only the alignment.
	 */
	private void assignPorts(Node parent, byte portMode, NodeBox parentBox) {
		PortConstraints pc = getPortConstraints(parent, parentBox);
		parentBox.refresh();
		if (parent.firstInEdge() == null)
			return;
		PortConstraint constraint = getPortConstraint(parent);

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
