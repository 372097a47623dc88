/*
 * Lays children out in rows keyed by an integer grid level from the graph's data provider.
 * Out-edges are sorted by level, children of one level go left to right, and each higher level
 * starts one gap below the lowest box placed before it. A second pass over the same edges routes
 * each one through a bend on its row's line, one between the parent and the first child, and one
 * above the parent. The style then arranges the parent box, a connector over parent and children
 * is set, and ports follow the port mode.
 */
package app.layout.placer;

import app.binding.IntKeyComparator;
import app.geom.Interval;
import app.geom.Point;
import layout.PortConstraint;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;

import java.util.Comparator;

public class GridNodePlacer extends LayoutBase {
	/**
	 * Data provider key for each child's grid level; if the graph has none, a DefaultDataProvider
	 * built with null is used.
	 */
	public static final Object gridKey = "y.layout.tree.GridNodePlacer.GRID_DPKEY";
	private Style style;

	public GridNodePlacer() {
		this(LayoutDefaults.DEFAULT);
	}

	public GridNodePlacer(LayoutDefaults layoutDefaults) {
		this(layoutDefaults, Style.GRID_DEFAULT);
	}

	public GridNodePlacer(LayoutDefaults layoutDefaults, Style style) {
		super(layoutDefaults);
		this.style = style;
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

		DataProvider gridDP = parent.getGraph().getDataProvider(gridKey);
		if (gridDP == null) {
			gridDP = new DefaultDataProvider(null);
		}
		// Both loops below walk the out-edges in this sorted order and start a new row only when a
		// child's level is greater than the previous one.
		parent.sortOutEdges(new IntKeyComparator(gridDP));

		// Moves the parent box so its bottom lands one gap above y 0, e.g. bottom 30 and gap 20
		// give a shift of -50 and a bottom of -20.
		parentBox.shiftY(-parentBox.getBottom() - gap);
		int level = gridDP.getInt(parent.firstOutEdge().target());
		NodeList sortedTree = new NodeList(parent.successors());
		double maxTopSpacing = maxTopSpacingAtLevel(sortedTree, level, gridDP);
		Interval topBound = createBounds(0.0D);
		Interval currentBound = createBounds(0.0D);
		NodeBox firstChild = null;
		NodeBox lastChild = null;

		double maxYofLevel = -Double.MAX_VALUE;

		EdgeCursor ec = parent.outEdges();
		while (ec.ok()) {
			Edge e = ec.edge();

			Node child = e.target();

			int childsLevel = gridDP.getInt(child);
			if (childsLevel > level) {
				topBound = createBounds(maxYofLevel + gap);
				currentBound = createBounds(0.0D);
				maxTopSpacing = maxTopSpacingAtLevel(sortedTree, childsLevel, gridDP);
			}
			level = childsLevel;

			NodeBox nb = getSubtreeBox(child);
			if (firstChild == null) {
				firstChild = nb;
			}
			lastChild = nb;

			double topSpacing = boundaryGap(nb, true);
			// Pushes each child down by the level's largest top gap minus its own, so the node
			// bounds in a row line up; gap 20, largest 10 and own 4 give an offset of 26.
			nb.placeBelow(topBound, gap + (maxTopSpacing - topSpacing));

			double childY = nb.getY();
			nb.getBorder(3).set(0.0D, childY, nb.getAnchor());
			// A copy, enlarged by one gap, is used for placement so currentBound changes only
			// through the extend and merge after this child is placed.
			Interval equalizeBounds = currentBound.copy(false, false);
			equalizeBounds.enlarge(gap, gap, true);
			nb.placeRightOf(equalizeBounds, gap);
			currentBound.extend(0.0D, childY, nb.getAnchor());
			nb.mergeRightBorder(currentBound);
			nb.commitPosition();

			// Tracks the lowest bottom over all children placed so far, not just the current row.
			maxYofLevel = Math.max(maxYofLevel, nb.getBottom());

			ec.next();
		}

		this.style.apply(parentBox, this.settings, gap);
		parentBox.commitPosition();

		double maxY = -Double.MAX_VALUE;
		level = gridDP.getInt(parent.firstOutEdge().target());

		Interval centeredBound = createBounds(0.0D);
		double bottomSpacing = boundaryGap(parentBox, false);
		double topSpacing = boundaryGap(parentBox, true);

		double parentHeight = parentBox.getHeight();

		double parentNodeHeight = parentHeight - topSpacing - bottomSpacing;
		// The bend above the parent sits half its node height, plus its bottom gap, plus one gap
		// above y 0.
		Bend parentTopBend = new Bend(new Point(0.0D, centeredBound.getPosition() - parentNodeHeight * 0.5D
				- bottomSpacing - gap));
		Bend grid = new Bend(new Point(0.0D, centeredBound.getPosition()));
		// Its x is half the first child's left edge, e.g. left -80 gives x -40.
		Bend parentBottomBend = new Bend(new Point(firstChild.getLeft() / 2.0D, 0.0D));
		ec = parent.outEdges();
		while (ec.ok()) {
			Edge e = ec.edge();
			Node child = e.target();
			NodeBox childBox = getSubtreeBox(child);

			int childsLevel = gridDP.getInt(child);
			// Children of one level share the same grid Bend; a level rise replaces it with one a
			// gap below the largest child bottom seen so far.
			if (childsLevel > level) {
				grid = new Bend(new Point(0.0D, centeredBound.getPosition() + maxY + gap));
				level = childsLevel;
			}
			TargetPointRoute route = getRoute(e, childBox);
			route.addBend(grid);
			route.addBend(parentBottomBend);
			route.addBend(parentTopBend);
			route.addDirection(1);

			route.addOptionalDirection(2);
			route.addDirection(3);
			route.applyWithBends();

			maxY = Math.max(maxY, childBox.getBottom());

			ec.next();
		}

		parentBox.applySettings(this.settings);

		// The connector runs from the smaller of the parent's left and the first child's anchor to
		// the larger of the parent's right and the last child's anchor, at the first child's y.
		if (firstChild != null) {
			parentBox.setConnector(new Interval(Math.min(parentBox.getLeft(), firstChild.getAnchor()), Math.max(parentBox
					.getRight(), lastChild.getAnchor()), firstChild.getY()));
		}
		assignPorts(parent, portMode, parentBox);

		return parentBox;
	}

	/**
	 * Measures each node of the given level through a new NodeBox built from its nodeInfos entry;
	 * returns 0 when no node has that level.
	 */
	private double maxTopSpacingAtLevel(NodeList tree, int level, DataProvider gridDP) {
		double maxSpacing = 0.0D;
		NodeCursor nc = tree.nodes();
		while (nc.ok()) {
			Node node = nc.node();
			if (gridDP.getInt(node) == level) {
				NodeBox nb = new NodeBox(this.defaults, (NodeInfo) this.nodeInfos.get(node));
				maxSpacing = Math.max(maxSpacing, boundaryGap(nb, true));
			}
			nc.next();
		}
		return maxSpacing;
	}

	/**
	 * Top gap between box and node bounds when roof is true, bottom gap otherwise.
	 */
	private double boundaryGap(NodeBox nb, boolean roof) {
		double ret;
		if (roof) {
			ret = nb.getNodeBounds().getMinY() - nb.getTop();
		} else {
			ret = nb.getBottom() - nb.getNodeBounds().getMaxY();
		}
		return ret;
	}

	private Interval createBounds(double d) {
		return new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, d);
	}

	public Comparator getComparator() {
		return new RankComparator(this);
	}

	private void assignPorts(Node parent, byte portMode, NodeBox parentBox) {
		if (parent.firstInEdge() == null) {
			return;
		}
		PortConstraint constraint = getPortConstraint(parent);
		PortConstraints pc = getPortConstraints(parent, parentBox);
		// No alignment call is made in any mode; a mode outside 0 to 3 sets nothing and only the
		// final refresh runs.
		switch (portMode) {
		case 0:
			switch (constraint.getSide()) {
			case 1:
				pc.setWest(0, true);
				break;
			case 2:
				pc.setReversed(0, true);
				break;
			case 8:
				pc.setEast(0, true);
				pc.setWest(1, true);
				break;
			}
			break;
		case 1:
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
			break;
		case 2:
			switch (constraint.getSide()) {
			case 1:
				pc.setWest(0, true);
				pc.setEast(1, true);
				break;
			case 2:
				pc.setReversed(0, true);
				pc.setSouth(1, true);
				break;
			case 8:
				pc.setEast(1, true);
				break;
			default:
				pc.setSouth(1, true);
			}
			break;
		case 3:
			switch (constraint.getSide()) {
			case 1:
				pc.setWest(0, true);
				break;
			case 2:
				pc.setReversed(0, true);
				break;
			case 4:
				pc.setSouth(0, true);
				pc.setWest(0, true);
				break;
			}
		}
		parentBox.refresh();
	}

	public Style getStyle() {
		return this.style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
