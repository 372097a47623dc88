/*
 * Places a parent's subtree by adding each child's subtree box to the parent's box and routing
 * each out-edge with one direction, then sets the parent's port constraints from the port mode and
 * its constraint's side. A parent with no out-edges only gets its ports assigned. getMode returns
 * the same value for every child, and createEdgeLayout hands this placer and the root to a
 * RootTraversalVisitor.
 */
package app.layout.placer;

import layout.Board;
import layout.PortConstraint;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;

public class ChildrenPlacer extends LayoutBase {
	public ChildrenPlacer() {
		super(LayoutDefaults.DEFAULT);
	}

	protected byte getMode(Node child) {
		return -2;
	}

	protected NodeBox placeSubtree(Node parent, byte portMode) {
		NodeBox parentBox = createNodeBox(parent);
		if (parent.outDegree() == 0) {
			assignPorts(parent, portMode, parentBox);
			return parentBox;
		}
		EdgeCursor ec = parent.outEdges();
		while (ec.ok()) {
			Edge e = ec.edge();
			// For each edge, the child's box is added to the parent box and its route is built
			// before the box is refreshed and the route applied.
			NodeBox nb = getSubtreeBox(e.target());
			parentBox.add(nb);

			TargetPointRoute route = getRoute(e, nb);
			route.addDirection(0);

			nb.refresh();
			route.apply();

			ec.next();
		}
		assignPorts(parent, portMode, parentBox);

		return parentBox;
	}

	private void assignPorts(Node parent, byte portMode, NodeBox parentBox) {
		// A parent with no in-edge returns here, so no flags are set and the parent box is not
		// refreshed by this method.
		if (parent.firstInEdge() == null) {
			return;
		}
		PortConstraint constraint = getPortConstraint(parent);
		PortConstraints pc = getPortConstraints(parent, parentBox);
		// Modes 0 to 3 set flags by side, then align index 1 and refresh; an unlisted side sets no
		// flags but still aligns, and any other mode only refreshes.
		switch (portMode) {
		case 0:
			switch (constraint.getSide()) {
			case 2:
				pc.setReversed(0, true);
				pc.setEast(0, true);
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
			case 1:
				pc.setWest(1, true);
				break;
			case 2:
				pc.setReversed(0, true);
				break;
			case 8:
				pc.setEast(0, true);
				pc.setWest(1, true);
				break;
			}
			pc.alignEast(1);
			parentBox.refresh();
			break;
		case 2:
			switch (constraint.getSide()) {
			case 1:
				pc.setWest(0, true);
				pc.setEast(1, true);
				break;
			case 4:
				pc.setSouth(0, true);
				break;
			case 8:
				pc.setEast(1, true);
				break;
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
				break;
			case 4:
				pc.setSouth(0, true);
				pc.setWest(1, true);
				break;
			}

			pc.alignWest(1);
			parentBox.refresh();
			break;
		default:
			parentBox.refresh();
		}
	}

	public EdgeLayout createEdgeLayout(LayoutGraph graph, Board board, Node root) {
		return new RootTraversalVisitor(this, root);
	}
}
