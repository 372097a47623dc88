package app.layout.placer;

import layout.Board;
import layout.PortConstraint;
import app.geom.Interval;
import app.geom.Point;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.NodeMap;

import java.util.Comparator;

public class LeftRightPlacer extends LayoutBase {
    private boolean balanced = true;
    private double nodeDistance = 20;
    private double layerDistance = 20;

    /**
     * A data provider key that may be used to determine on which side of the root
     * a child node should be placed.
     * <p>
     * The data provider objects stored under this key are expected to associate
     * the <code>boolean</code> value <code>true</code> with each child for which
     * the subtree should be placed left of the parent.
     * The value <code>false</code> is associated with each child for
     * which the placer should place its subtree to the right.
     * </p>
     *
     */
    public static final Object LEFT_RIGHT_DPKEY = "y.layout.tree.LeftRightPlacer.LEFT_RIGHT_DPKEY";

    public LeftRightPlacer() {
        this(LayoutDefaults.DEFAULT);
    }

    public LeftRightPlacer(LayoutDefaults layoutDefaults) {
        super(layoutDefaults);
    }

    public double getNodeDistance() {
        return nodeDistance;
    }

    public void setNodeDistance(final double nodeDistance) {
        // Negative values are rejected. Zero is accepted.
        if (nodeDistance < 0) {
            throw new IllegalArgumentException();
        }
        this.nodeDistance = nodeDistance;
    }

    public double getLayerDistance() {
        return layerDistance;
    }

    public void setLayerDistance(final double layerDistance) {
        if (layerDistance < 0) {
            throw new IllegalArgumentException();
        }
        this.layerDistance = layerDistance;
    }

    /**
     * Sets the superclass distance and both spacings of this placer to the same value, with the
     * same non-negative check.
     */
    public void setDistance(final double distance) {
        super.setDistance(distance);
        setNodeDistance(distance);
        setLayerDistance(distance);
    }

    public void doLayout(final Node root, final NodeMap childPlacements) {
        board = (Board) root.getGraph();
        try {
            boolean lastLeft = true;
            // With no children this is -1, so no child matches it and the loop below never runs.
            final int lastChildIndex = root.outDegree() - 1;
            int childIndex = 0;
            final DataProvider left = board.getDataProvider(LEFT_RIGHT_DPKEY);
            Edge child = root.firstOutEdge();
            while (child != null) {
                final Node theChild = child.target();

                // without a side assignment the sides alternate
                if (left != null) {
                    // A side assignment overrides the alternation for every child. Without one,
                    // the sides alternate starting on the left.
                    lastLeft = left.getBool(theChild);
                }

                // 0: aligned last child, 1: left side, 3: right side
                final byte placementType;
                // In balanced mode the last child is always aligned, even if the provider assigns
                // it a side. A single child is therefore always aligned when balanced.
                if (balanced && (childIndex == lastChildIndex)) {
                    placementType = 0;
                } else if (lastLeft) {
                    placementType = 1;
                } else {
                    placementType = 3;
                }
                // Flipped after every child, including the aligned one. When a provider exists,
                // the next child's value replaces it anyway.
                lastLeft = !lastLeft;
                childPlacements.set(theChild, createPlacement(placementType));
                child = child.nextOutEdge();
                childIndex++;
            }
        } finally {
            // The board is held only for this call and is cleared even if a placement throws.
            board = null;
        }
    }

    protected byte getPlacementType(final Node child) {
        // This placer assigns placement types per child in doLayout, so this hook throws instead
        // of deciding.
        throw new IllegalStateException("Should not be called");
    }

    protected NodeBox placeSubtree(final Node root, final byte rootPlacement) {
        // create boxes that will store the bounding box and
        // the routing shape of the subtree
        NodeBox treeBox = createNodeBox(root);
        final NodeBox rootBox = createNodeBox(root);
        if (root.outDegree() == 0) {
            // leaf case
            applyPlacement(root, rootPlacement, treeBox);
            return treeBox;
        }

        // there must always be at least 1 child
        final Edge firstEdge = root.firstOutEdge();
        if (firstEdge == null) {
            return treeBox;
        }

        // side assignments of the children, if any
        final DataProvider left = board.getDataProvider(LEFT_RIGHT_DPKEY);

        // define a minimum box that contains all attach points
        // of children, initially it is empty
        double leftMostAttach = Double.POSITIVE_INFINITY;
        // Start at the opposite infinities so the first attach point replaces them. For example,
        // attach x values 10, 30 and 25 give left 10 and right 30.
        double topMostAttach = Double.POSITIVE_INFINITY;
        double rightMostAttach = Double.NEGATIVE_INFINITY;
        double depth = Double.NEGATIVE_INFINITY;

        Edge child = firstEdge;
        while (child != null) {
            final Point rootAttach = getAttachPoint(child);

            if (topMostAttach > rootAttach.getY()) {
                topMostAttach = rootAttach.getY();
            }

            if (leftMostAttach > rootAttach.getX()) {
                leftMostAttach = rootAttach.getX();
            }
            if (rightMostAttach < rootAttach.getX()) {
                rightMostAttach = rootAttach.getX();
            }

            child = child.nextOutEdge();
        }

        // unbounded intervals that serve as borders for the placed subtrees
        final Interval leftBottom = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, rootBox.getNodeBottom());
        final Interval rightBottom = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, rootBox.getNodeBottom());
        final Interval subtreeLeftOfPort = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, leftMostAttach);
        final Interval subtreeRightOfPort = new Interval(-Double.MAX_VALUE, Double.MAX_VALUE, rightMostAttach);

        boolean placementLeft = true;
        final int lastChildIndex = root.outDegree() - 1;
        int childIndex = 0;
        for (EdgeCursor ec = root.outEdges(); ec.isValid(); ec.next(), childIndex++) {
            final Edge edge = ec.edge();
            final Node theChild = edge.target();

            // decide on which side to place the subtree of the child
            if (left != null) {
                // With a provider the side comes from it. Otherwise the side flips after each
                // child placed on a side.
                placementLeft = left.getBool(theChild);
            }

            // get the box of the child's subtree
            final NodeBox subtreeBox = getSubtreeBox(theChild);
            // Must match the rule in doLayout so the aligned child gets placement type 0.
            if (balanced && (childIndex == lastChildIndex)) {
                // align the last child with the attach point of its edge
                subtreeBox.translateX(getAttachPoint(edge).getX() - subtreeBox.getAnchorX());
                final Interval rightBottomCopy = rightBottom.copy(false, false);
                // Widened by nodeDistance so the aligned subtree keeps that horizontal gap from
                // subtrees already placed on either side.
                rightBottomCopy.grow(nodeDistance, nodeDistance, true);
                final Interval leftBottomCopy = leftBottom.copy(false, false);
                leftBottomCopy.grow(nodeDistance, nodeDistance, true);

                // move the subtree as far as both borders allow
                subtreeBox.translateY(layerDistance - Math.min(subtreeBox.distanceTo(0, leftBottomCopy), subtreeBox.distanceTo(0, rightBottomCopy)));

                final TargetPointRoute route = createRoute(edge, subtreeBox);
                subtreeBox.update();
                route.appendTargetPoints();
            } else if (placementLeft) {
                // place the subtree left of the attach points
                subtreeBox.placeLeftOf(subtreeLeftOfPort, nodeDistance);

                final TargetPointRoute route = createRoute(edge, subtreeBox);
                // The route is bent toward the left before the subtree is moved down, and its
                // target points are appended only after the final move.
                route.routeLeft(0);
                subtreeBox.update();
                final Interval leftBottomCopy = leftBottom.copy(false, false);
                leftBottomCopy.grow(nodeDistance, nodeDistance, true);

                // Placing below the widened left border stacks this subtree under all earlier left
                // subtrees.
                subtreeBox.placeBelow(leftBottomCopy, layerDistance);
                route.appendTargetPoints();

                // Extending the left border makes the next left subtree go below this one.
                subtreeBox.mergeInto(leftBottom);
                // swap LEFT/RIGHT
                placementLeft = !placementLeft;
            } else {
                // place the subtree right of the attach points
                subtreeBox.placeRightOf(subtreeRightOfPort, nodeDistance);
                final TargetPointRoute route = createRoute(edge, subtreeBox);
                route.routeRight(0);
                subtreeBox.update();
                final Interval rightBottomCopy = rightBottom.copy(false, false);
                rightBottomCopy.grow(nodeDistance, nodeDistance, true);

                subtreeBox.placeBelow(rightBottomCopy, layerDistance);
                route.appendTargetPoints();

                // Extending the right border makes the next right subtree go below this one.
                subtreeBox.mergeInto(rightBottom);
                // swap LEFT/RIGHT
                placementLeft = !placementLeft;
            }

            // adjust the depth to take the location of the child
            // into account
            depth = Math.max(depth, subtreeBox.getBottom());

            treeBox.add(subtreeBox);
        }

        final double width = rightMostAttach - leftMostAttach;
        final double height = depth - topMostAttach;
        // The bounds span the attach points horizontally and reach from the topmost attach point
        // down to the deepest child. For example, a top of 0 and a depth of 120 give a height of
        // 120.
        treeBox.setBounds(leftMostAttach, topMostAttach, width, height);
        applyPlacement(root, rootPlacement, treeBox);
        return treeBox;
    }

    private void applyPlacement(final Node root, final byte rootPlacement, final NodeBox box) {
        // A node without incoming edges gets no port constraints.
        if (root.firstInEdge() == null) {
            return;
        }
        final PortConstraint rootConstraint = getPortConstraint(root);
        final PortConstraints portConstraints = getPortConstraints(root, box);

        switch (rootPlacement) {
            case 0:
                switch (rootConstraint.getSide()) {
                    case 2:
                        portConstraints.setReversed(0, true);
                        portConstraints.setSouth(0, true);
                        break;
                    case 4:
                        portConstraints.setSouth(0, true);
                        break;
                    case 8:
                        portConstraints.setEast(0, true);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (rootConstraint.getSide()) {
                    case 1:
                        portConstraints.setNorth(0, true);
                        break;
                    case 2:
                        portConstraints.setReversed(0, true);
                        break;
                    case 8:
                        portConstraints.setEast(0, true);
                        portConstraints.setNorth(1, true);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (rootConstraint.getSide()) {
                    case 1:
                        portConstraints.setNorth(0, true);
                        portConstraints.setEast(1, true);
                        break;
                    case 2:
                        portConstraints.setReversed(0, true);
                        portConstraints.setSouth(1, true);
                        break;
                    case 8:
                        portConstraints.setEast(1, true);
                        break;
                    default:
                        portConstraints.setSouth(1, true);
                        break;
                }
                break;
            case 3:
                switch (rootConstraint.getSide()) {
                    case 1:
                        portConstraints.setNorth(0, true);
                        break;
                    case 2:
                        portConstraints.setReversed(0, true);
                        break;
                    case 4:
                        portConstraints.setSouth(0, true);
                        portConstraints.setNorth(0, true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Updates the box after the port constraints are set, so it reflects them.
        box.update();
    }

    /**
     * Returns whether the last child is aligned with the attach point of its edge
     * instead of being placed on one of the sides.
     */
    public boolean isBalanced() {
        return balanced;
    }

    /**
     * Specifies whether the last child is aligned with the attach point of its edge
     * instead of being placed on one of the sides.
     */
    public void setBalanced(final boolean balanced) {
        this.balanced = balanced;
    }

    public Comparator getComparator() {
        return new OffsetComparator(this);
    }
}
