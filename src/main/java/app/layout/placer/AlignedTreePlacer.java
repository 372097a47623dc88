/*
 * Lays out a parent node and its child subtrees: the parent block is placed left of the origin,
 * each child subtree is stacked below the previous one in a column, and the children can be
 * aligned by a fraction of their width. After that, the edges are routed through one shared bend
 * and port constraints are assigned. placeSubtree drives the whole sequence and always ends in
 * assignPortConstraints, for leaves as well as inner nodes. Alignment takes effect only when its
 * value lies in [0, 1].
 */
package app.layout.placer;

import app.geom.Interval;
import app.geom.Point;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.PortConstraint;

public class AlignedTreePlacer extends LayoutBase {
	private Style edgeStyle;
	private double alignment;
	private boolean compact;
	
	public AlignedTreePlacer() {
		this(LayoutDefaults.DEFAULT);
	}
	
	public AlignedTreePlacer(LayoutDefaults layoutDefaults) {
		this(layoutDefaults, Style.DEFAULT);
	}
	
	public AlignedTreePlacer(LayoutDefaults layoutDefaults, Style edgeStyle) {
		super(layoutDefaults);
		this.edgeStyle = edgeStyle;
		// -1 lies outside [0, 1], so hasAlignment stays false until setAlignment gives a value in
		// that range.
		this.alignment = -1;
	}
	
	public Style getEdgeStyle() {
		return edgeStyle;
	}
	
	public void setEdgeStyle(Style edgeStyle) {
		this.edgeStyle = edgeStyle;
	}
	
	public double getAlignment() {
		return alignment;
	}
	
	public void setAlignment(double alignment) {
		this.alignment = alignment;
	}
	
	/**
	 * Every child gets connector code 0 unless a subclass overrides this.
	 */
	protected byte childConnector(Node child) {
		return 0;
	}
	
	public boolean isCompact() {
		return compact;
	}
	
	public void setCompact(boolean compact) {
		this.compact = compact;
	}
	
	protected Block placeSubtree(Node parent, byte orientation) {
		Block parentBlock = nodeBlock(parent);

		// A leaf has no children to arrange, so its block keeps its own position and only gets its
		// ports.
		if (parent.outDegree() == 0) {
			assignPortConstraints(parent, orientation, parentBlock);
			return parentBlock;
		}

		// In compact mode an extra spacing gap separates the parent from the child column, except
		// when controlFlag is set.
		if (compact) {
			parentBlock.setX(-parentBlock.getWidth() - spacing);
			if (LayoutBase.controlFlag) {
				parentBlock.setX(-parentBlock.getWidth());
			}
		} else {
			parentBlock.setX(-parentBlock.getWidth());
		}

		double maxAlignCorrection = 0;
		// This first pass finds the largest distance between a child's alignment point and its
		// anchor, so that the row interval can reserve that room. For example, a box at x=0 with
		// width 40, alignment 0.5 and anchor 10 gives |0 + 20 - 10| = 10.
		if (hasAlignment()) {
			for (NodeCursor c = parent.successors(); c.ok(); c.next()) {
				Node child = c.node();
				Block childBlock = new Block(defaults, (SubtreeShape) shapeMap.get(child));
				Box childBox = childBlock.getBounds();
				maxAlignCorrection =
						Math.max(maxAlignCorrection, Math.abs(childBox.getX() + alignment * childBox.getWidth() - childBlock.getAnchorX()));
				if (LayoutBase.controlFlag) {
					break;
				}
			}
		}

		Interval columnInterval = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, 0.0);
		Interval rowInterval = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, maxAlignCorrection + spacing);

		Block firstChild = null;
		Block lastChild = null;
		for (EdgeCursor ec = parent.outEdges(); ec.ok(); ec.next()) {
			Block childBlock = subtreeBlock(ec.edge().target());
			if ((firstChild == null) && !LayoutBase.controlFlag) {
				firstChild = childBlock;
			}
			lastChild = childBlock;

			double alignCorrection = 0;
			if (hasAlignment()) {
				Box bounds = childBlock.getBounds();
				// This is the signed form of the same offset; with the numbers above it is 10, so
				// the block is aligned at -10.
				alignCorrection = bounds.getWidth() * alignment + (bounds.getX() - childBlock.getAnchorX());
			}
			childBlock.alignTo(rowInterval, -alignCorrection);

			double childPos = childBlock.getY();
			childBlock.getSide(3).addSegment(0.0, childPos, childBlock.getConnectorX());
			// The column is grown by spacing at both ends, so the new child lands at least spacing
			// away from the children placed before it.
			Interval grownColumn = columnInterval.copy(false, false);
			grownColumn.grow(spacing, spacing, true);
			childBlock.shiftBelow(grownColumn, spacing);

			// The child's range is merged into the column so that later children are pushed below
			// it.
			columnInterval.merge(0, childPos, childBlock.getConnectorX());
			childBlock.extendInterval(columnInterval);

			childBlock.commit();

			if (LayoutBase.controlFlag) {
				break;
			}
		}

		(LayoutGraph.isFlagged(parent, nodeFlags) ? Style.ALTERNATE : edgeStyle).route(parentBlock, graph, spacing);

		parentBlock.commit();

		rowInterval.clamp(-Double.MAX_VALUE, Double.MAX_VALUE, 0);

		// The compact bend sits at the row value; otherwise it is raised by half the parent node's
		// height.
		Bend bend;
		if (compact) {
			bend = new Bend(new Point(0, rowInterval.getValue()));
		} else {
			bend = new Bend(new Point(0, rowInterval.getValue() - parentBlock.getNodeBounds().getHeight() / 2));
		}
		// The child edges leave the parent's east side level with the bend: its centre goes there.
		parentBlock.shiftY(bend.y - parentBlock.getNodeBounds().getCenterY());
		// All child edges share the single bend computed above.
		for (EdgeCursor ec = parent.outEdges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			Node child = e.target();
			PortAssignment pa = createPortAssignment(e, subtreeBlock(child));
			pa.setBend(bend);
			pa.setSourceMode(1);
			pa.setTargetMode(0);
			pa.layoutTargets();

			if (LayoutBase.controlFlag) {
				break;
			}
		}

		parentBlock.applyEdges(graph);

		// The bus spans from the leftmost of the parent and the first child's connector to the
		// rightmost of the parent and the last child's connector, at the first child's y. The bus
		// is skipped when firstChild was never set.
		if (firstChild != null) {
			parentBlock.setBusInterval(new Interval(Math.min(parentBlock.getMinX(), firstChild.getConnectorX()), Math.max(parentBlock.getMaxX(),
					lastChild.getConnectorX()), firstChild.getY()));
		}

		assignPortConstraints(parent, orientation, parentBlock);

		return parentBlock;
	}
	
	private boolean hasAlignment() {
		// Both bounds are inclusive, so 0 and 1 count as valid alignments.
		return alignment >= 0 && alignment <= 1;
	}
	
	// Picks port candidates from the side of the node's port constraint, per orientation.
	private void assignPortConstraints(Node node, byte orientation, Block block) {
		// A node with no incoming edge gets no port constraints, and its block is not refreshed.
		if (node.firstInEdge() == null) {
			return;
		}

		PortConstraint pc = getPortConstraint(node);
		PortAssignments pa = createPortAssignments(node, block);

		// Orientations 0 to 3 end in assignTop, assignBottom, assignLeft and assignRight
		// respectively. For orientations 0 and 3, a constraint side that is not listed adds no
		// candidate.
		switch (orientation) {
		case 0:
			switch (pc.getSide()) {
			case 2:
				pa.addSouthCandidate(0, true);
				pa.addWestCandidate(0, true);
				break;
			case 4:
				pa.addEastCandidate(0, true);
				break;
			case 8:
				pa.addWestCandidate(0, true);
				break;
			}
			pa.assignTop(1);
			break;
		case 1:
			switch (pc.getSide()) {
			case 2:
				pa.addSouthCandidate(0, true);
				pa.addWestCandidate(0, true);
				pa.addNorthCandidate(1, true);
				break;
			case 4:
				pa.addEastCandidate(0, true);
				pa.addNorthCandidate(1, true);
				break;
			case 8:
				pa.addWestCandidate(0, true);
				pa.addNorthCandidate(1, true);
				break;
			default:
				pa.addNorthCandidate(1, true);
				break;
			}
			pa.assignBottom(1);
			break;
		case 2:
			switch (pc.getSide()) {
			case 1:
				pa.addNorthCandidate(0, true);
				pa.addWestCandidate(1, true);
				break;
			case 2:
				pa.addSouthCandidate(0, true);
				pa.addWestCandidate(1, true);
				break;
			case 4:
				pa.addEastCandidate(0, true);
				pa.addNorthCandidate(0, true);
				pa.addWestCandidate(1, true);
				break;
			default:
				pa.addWestCandidate(1, true);
				break;
			}
			pa.assignLeft(1);
			break;
		case 3:
			switch (pc.getSide()) {
			case 1:
				pa.addNorthCandidate(0, true);
				break;
			case 2:
				pa.addSouthCandidate(0, true);
				break;
			case 4:
				pa.addEastCandidate(0, true);
				pa.addNorthCandidate(1, true);
				break;
			}
			pa.assignRight(1);
			break;
		}

		block.refresh();
	}
}
