package layout;

import app.reflect.DataProvider;
import app.reflect.EdgeCursor;
import app.reflect.Graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Transforms layout items between the orientation of a partition and the
 * model coordinate system.
 */
public class PartitionOrientation {

    /**
     * Maps each layout item to the Snapshot taken by beginTransform; an entry means the item is
     * still transformed and is removed again by endTransform.
     */
    final private Map layoutInfo = new HashMap();

    /**
     * Keys are the flag-normalized box shapes set by applyOrientation; values are the shapes they
     * replaced, so restoreOriginals can look them up from the item's current shape.
     */
    final private Map originalPositions = new HashMap();

    final private static String ORIENTATION_KEY = "PARTITION_ORIENTATION_DPKEY";

    /**
     * Returns the current orientation of the partition.
     * 
     * @param g
     *            The graph to retrieve the orientation from.
     * 
     * @return the orientation (0 to 3), or 0 if the graph has no
     *         orientation data.
     */
    private static byte currentOrientation(final Graph g) {
        final DataProvider dp = g.getDataProvider(ORIENTATION_KEY);
        if (dp != null) {
            // When the provider exists, it must return a Base for the graph itself, or the cast or
            // the call fails.
            final Base base = (Base) dp.get(g);
            return base.getOrientation();
        } else {
            // A graph without orientation data is treated as orientation 0, which rotatePoint and
            // orientSide leave unchanged.
            return 0;
        }
    }

    /**
     * An orientation may be described by orientation and by mirror status.
     * 
     * @param g
     *            The graph to retrieve the mirror status from.
     * 
     * @return True if and only if the graph's orientation is mirrored.
     */
    static boolean isMirrored(final Graph g) {
        final DataProvider dp = g.getDataProvider(ORIENTATION_KEY);
        if (dp != null) {
            final Base base = (Base) dp.get(g);
            return base.isMirrored(base
                    .getOrientation());
        } else {
            return false;
        }
    }

    /**
     * Replaces the box shape of every edge item with a flag-transformed copy
     * and remembers the original one.
     */
    public void applyOrientation(final Graph g) {
        final DataProvider dp = g.getDataProvider(Keys.EDGE_ITEMS);
        if (dp != null) {
            for (final EdgeCursor ec = g.edges(); ec.ok(); ec
                    .next()) {
                final LayoutItem[] items = (LayoutItem[]) dp.get(ec.edge());
                if (items != null) {
                    for (int i = 0; i < items.length; ++i) {
                        final LayoutItem li = items[i];
                        final BoxShape oldBoxShape = li.getBoxShape();
                        final BoxShape nuBoxShape = transformFlags(oldBoxShape);
                        // The new shape is stored as the key because restoreOriginals only has the
                        // item's current shape to look the original up with.
                        originalPositions.put(nuBoxShape, oldBoxShape);
                        li.setBoxShape(nuBoxShape);
                    }
                }
            }
        }
    }

    /**
     * Restores the box shapes replaced by {@link #applyOrientation(Graph)}.
     */
    public void restoreOriginals(final Graph g) {
        final DataProvider dp = g.getDataProvider(Keys.EDGE_ITEMS);
        if (dp != null) {
            for (final EdgeCursor ec = g.edges(); ec.ok(); ec
                    .next()) {
                final LayoutItem[] items = (LayoutItem[]) dp.get(ec.edge());
                if (items != null) {
                    for (int i = 0; i < items.length; ++i) {
                        final LayoutItem li = items[i];
                        li.setBoxShape((BoxShape) originalPositions.get(li.getBoxShape()));
                    }
                }
            }
        }
    }

    /**
     * Saves the box shape of a layout item and replaces it with one
     * transformed to the partition's orientation. The edge point is
     * readjusted.
     * 
     * @param graph
     *            The graph associated with node.
     * @param item
     *            the layout data item.
     * @param side
     *            the side we're looking for
     */
    public void beginTransform(final Graph graph,
            final LayoutItem item, final Side side) {

        // we are already in transformation state, don't save again
        if (layoutInfo.containsKey(item)) {
            // A second call must not overwrite the first snapshot, or endTransform would restore
            // an already transformed shape.
            return;
        }

        final BoxShape boxShape = item.getBoxShape();

        // A snapshot keeps all related attributes for restoring the
        // layout item later
        final Snapshot snapshot = new Snapshot(boxShape,
                orientSide(graph, side), null);

        // The snapshot is stored before the item's shape is replaced, so it holds the
        // untransformed shape.
        layoutInfo.put(item, snapshot);

        item.setBoxShape(computeTransformedBounds(graph, transformFlags(boxShape), side));

        // transform the edge point
        applyEdge(item, side);
    }

    /**
     * Changes the orientation and mirror settings of a BoxShape.
     */
    private BoxShape transformFlags(final BoxShape initialBoxShape) {
        // Every setter below acts on this new instance, so the shape passed in is left as it was.
        final BoxShape boxShape = new BoxShape(initialBoxShape);

        if (initialBoxShape.isAlignedEnd()) {
            boxShape.setAlignment((byte) 4);
        } else if (initialBoxShape.isAlignedStart()) {
            boxShape.setAlignment((byte) 1);
        } else {
            boxShape.setAlignment((byte) 2);
        }

        if (initialBoxShape.isSideCenter()) {
            boxShape.setSide((byte) 8);
        } else if (initialBoxShape.isSideNorth()) {
            boxShape.setSide((byte) 16);
        } else {
            boxShape.setSide((byte) 32);
        }

        if (initialBoxShape.isAnchorStart()) {
            boxShape.setAnchor((byte) 1);
        } else if (initialBoxShape.isAnchorCenter()) {
            boxShape.setAnchor((byte) 2);
        } else {
            boxShape.setAnchor((byte) 4);
        }

        if (initialBoxShape.isReversed()) {
            boxShape.setDirection((byte) 2);
        } else {
            boxShape.setDirection((byte) 1);
        }

        if (initialBoxShape.isLeftToRight()) {
            boxShape.setHorizontalOrder((byte) 1);
        } else {
            boxShape.setHorizontalOrder((byte) 2);
        }

        if (initialBoxShape.isTopToBottom()) {
            boxShape.setVerticalOrder((byte) 1);
        } else {
            boxShape.setVerticalOrder((byte) 2);
        }
        return boxShape;
    }

    /**
     * Cancels the {@link #beginTransform(Graph,LayoutItem,Side)
     * beginTransform} method.
     * <p>
     * After calling this method all data formerly stored in the layout
     * information object is restored.
     * 
     * @see #beginTransform(Graph,LayoutItem,Side)
     */
    public void endTransform(final Graph graph,
            final LayoutItem item) {
        // The edge point center is read before applyEdge changes the offset and written back at
        // the end, so the rotated center is kept.
        final app.geom.Point p = rotatePoint(graph, item
                .getEdgePoint().getCenter());

        final Snapshot snapshot = (Snapshot) layoutInfo.get(item);
        if (snapshot != null) {
            // The flag-normalized shape is set only for the duration of applyEdge, which reads the
            // item's current shape; the snapshot's own shape is set right after.
            item.setBoxShape(transformFlags(Snapshot.boxShapeOf(snapshot)));

            // Cancel the orientation of the edge point
            applyEdge(item, Snapshot.sideOf(snapshot));

            item.setBoxShape(Snapshot.boxShapeOf(snapshot));

            // Dropping the entry lets a later beginTransform take a fresh snapshot.
            layoutInfo.remove(item);
        }

        item.getEdgePoint().setCenter(p);
    }

    /**
     * Compute node bounding shape.
     * 
     * @param graph
     *            The graph associated with node.
     * @param bs
     *            BoxShape data info. The BoxShape of the node in question
     *            (before transformation)
     * @param side
     *            the side we're looking for.
     * 
     * @return the transformed node bounding shape.
     */
    private BoxShape computeTransformedBounds(final Graph graph,
            final BoxShape bs, final Side side) {
        final BoxShape nuBs = new BoxShape(bs);

        nuBs.setSide(transformSide(graph, bs, side));
        nuBs.setAnchor((byte) 1);

        // Compute absolute orientation
        double orientation = transformAngle(graph, bs, side);

        // Mirror and flip are read from the new shape, after its side has been transformed.
        // Example: mirrored and flipped with angle π/2 gives π − π/2 + π = 3π/2.
        if (bs.hasRotation()) {
            if (nuBs.isMirrored()) {
                orientation = Math.PI - orientation;
            }
            if (nuBs.isFlipped()) {
                orientation = orientation
                        + Math.PI;
            }
        }

        // Set the absolute rotation on the node
        nuBs.setRotation(orientation);
        // The rotation now carries the whole orientation, so direction and both orders are reset
        // to fixed values.
        nuBs.setDirection((byte) 2);
        nuBs.setHorizontalOrder((byte) 1);
        nuBs.setVerticalOrder((byte) 1);

        return nuBs;
    }

    /**
     * Computes the originally sought side of the node transformed by the
     * current orientation of the partition.
     * @param graph
     *            The graph associated with node.
     * 
     * @param bs
     *            BoxShape data info. The BoxShape of the node in question
     *            (before transformation)
     * @param side
     *            the side we're looking for.
     * 
     * @return the resulting side in the model coordinate system.
     */
    private byte transformSide(final Graph graph,
            final BoxShape bs, final Side side) {
        byte result = bs.getSide();

        // swap the side flag for these anchor and side combinations
        if ((bs.isAnchorCenter() && (side == Side.EAST || side == Side.SOUTH))
                || (bs.isAnchorEnd() && (side == Side.EAST || side == Side.NORTH))) {
            // Swapping only exchanges 16 and 32, and turns anything else into 8. If this swap and
            // the mirror swap both apply, they cancel out.
            result = swapFlag(result);
        }

        // check if partition is mirrored and swap the side flag also
        // if so.
        if (isMirrored(graph)) {
            result = swapFlag(result);
        }

        return result;
    }

    /**
     * Computes the rotation of the node for the passed side, including the
     * additional rotation given by that side.
     * @param graph
     *            The graph associated with node.
     * @param bs
     *            BoxShape data info. The BoxShape of the node in question
     *            (before transformation)
     * @param side
     *            the side we're looking for.
     * 
     * @return the resulting rotation.
     */
    private double transformAngle(final Graph graph,
            final BoxShape bs, final Side side) {
        double orientation = bs.getRotation();

        // Reversed shapes keep their own rotation. Otherwise NORTH adds 0, WEST π/2, SOUTH π and
        // EAST 3π/2.
        if (bs.isReversed()) {
            // reversed shapes get no side rotation
            orientation += 0.0;
        } else if (side == Side.NORTH) {
            orientation += 0.0;
        } else if (side == Side.WEST) {
            orientation += 1.5707963267948966;
        } else if (side == Side.SOUTH) {
            orientation += Math.PI;
        } else if (side == Side.EAST) {
            orientation += 4.71238898038469;
        }

        // check if partition is mirrored and switch orientation if so.
        if (isMirrored(graph)) {
            // Mirroring reflects the angle. Example: rotation 0 on SOUTH gives π, then π − π = 0.
            orientation = Math.PI - orientation;
        }

        return orientation;
    }

    /**
     * Transforms the passed point by the currently set orientation and mirror
     * status of the graph.
     */
    private app.geom.Point rotatePoint(final Graph g,
            final app.geom.Point p) {
        // Orientations 0 to 3 are handled. Any other value returns the point unchanged, mirrored
        // or not.
        final byte orientation = currentOrientation(g);

        if (isMirrored(g)) {
            switch (orientation) {
            case 3:
                return new app.geom.Point(-p.getY(), -p.getX());
            case 2:
                return new app.geom.Point(p.getX(), -p.getY());
            case 1:
                // Mirrored orientation 1 swaps the axes. Example: (2, 5) becomes (5, 2).
                return new app.geom.Point(p.getY(), p.getX());
            case 0:
                return new app.geom.Point(-p.getX(), p.getY());
            default:
                return p;
            }
        }
        switch (orientation) {
        case 3:
            return new app.geom.Point(-p.getY(), p.getX());
        case 2:
            return new app.geom.Point(-p.getX(), -p.getY());
        case 1:
            // Orientation 1 maps (x, y) to (y, −x). Example: (1, 0) becomes (0, −1).
            return new app.geom.Point(p.getY(), -p.getX());
        case 0:
            return p;
        default:
        }

        return p;
    }

    /**
     * Computes the side corresponding to the given side and the orientation
     * of the graph. If the orientation is mirrored, a flippable side is
     * replaced by its opposite first. Then the side is rotated according to
     * the orientation.
     * 
     * @see PartitionOrientation#rotateSide(Side, byte,int)
     * 
     * @return The side at the specified partition orientation.
     */
    private static Side orientSide(final Graph g, final Side s) {
        Side result = s;
        if (isMirrored(g)) {
            // Only vertical sides are replaced by their opposite before the rotation; horizontal
            // sides pass unchanged.
            if (s.isVertical()) {
                result = s.opposite();
            }
        }
        switch (currentOrientation(g)) {
        case 3:
            return result.rotate270();
        case 2:
            return result.opposite();
        case 1:
            return result.rotate90();
        case 0:
            return result;
        default:
        }
        // Reached only for orientations outside 0 to 3, so callers get null in that case.
        return null;
    }

    /**
     * Computes the side corresponding to the given side and orientation. If
     * the flag marks the orientation as mirrored, a flippable side is
     * replaced by its opposite first. Then the side is rotated according to
     * the orientation.
     * 
     * @return The side at the specified partition orientation.
     */
    public static Side rotateSide(final Side s, final byte orientation,
            final int flag) {
        Side result = s;

        if (hasFlag(orientation, flag)) {
            if (s.isVertical()) {
                result = s.opposite();
            }
        }
        switch (orientation) {
        case 3:
            return result.rotate270();
        case 2:
            return result.opposite();
        case 1:
            return result.rotate90();
        case 0:
            return result;
        default:
        }
        // Orientations outside 0 to 3 yield null, as in orientSide.
        return null;
    }

    /**
     * Checks if the mirror-status bit for the orientation is contained in the
     * specified flag.
     * 
     * @see PartitionOrientation#rotateSide(Side, byte,int)
     * 
     * @param orientation
     *            The orientation to probe for a specific flag.
     * @param flag
     *            The flag to probe for in the orientation.
     * 
     * @return True if the requested flag is part of the specified orientation.
     */
    public static boolean hasFlag(final byte orientation, final int flag) {
        // Each orientation has its own mirror bit: 0 uses 0x1, 1 uses 0x8, 2 uses 0x4, 3 uses 0x2.
        // Example: flag 0x5 marks orientations 0 and 2 as mirrored.
        switch (orientation) {
        case 3:
            return ((flag & 0x2) != 0);
        case 2:
            return ((flag & 0x4) != 0);
        case 1:
            return ((flag & 0x8) != 0);
        case 0:

            return ((flag & 0x1) != 0);

        default:
        }

        // Orientations outside 0 to 3 never count as mirrored.
        return false;
    }

    /**
     * Interchanges the side flags 16 and 32. Any other value yields 8.
     * 
     * @param sideFlag
     *            The side flag to flip.
     * 
     * @return The flipped side flag.
     */
    private byte swapFlag(final byte sideFlag) {
        switch (sideFlag) {
        case 16:
            return 32;
        case 32:
            return 16;
        // Any value other than 16 or 32 yields 8, not only 8 itself.
        default: // 8
            return 8;
        }
    }

    /**
     * Applies the transformed edge point for the specified node.
     * 
     * @see #computeOffset(BoxShape,Side)
     * 
     * @param item
     *            the layout data item
     * @param side
     *            the side where the edge is calculated
     */
    public static void applyEdge(final LayoutItem item,
            final Side side) {
        final app.geom.Direction offset = PartitionOrientation.computeOffset(
                item.getBoxShape(), side);
        app.geom.EdgePoint ep = item.getEdgePoint();
        // Only the offset is replaced. The edge point is set back on the item after the change.
        ep.setOffset(offset.getDx(), offset.getDy());
        item.setEdgePoint(ep);
    }

    /**
     * Computes the edge point offset for a given box shape from the angle of
     * the side and the rotation of the shape.
     * 
     * @param bs
     *            the box shape
     * @param side
     *            the side where the edge point offset is applied
     * 
     * @return the computed edge point offset
     */
    public static app.geom.Direction computeOffset(final BoxShape bs,
            final Side side) {
        double sideValue = 0;
        // Shapes that ignore the side always use angle 0. Otherwise NORTH is 0, EAST π/2, SOUTH π
        // and WEST 3π/2.
        if (bs.ignoresSide()) {
            sideValue = 0;
        } else if (Side.NORTH.equals(side)) {
            sideValue = 0;
        } else if (Side.EAST.equals(side)) {
            sideValue = 1.5707963267948966;
        } else if (Side.SOUTH.equals(side)) {
            sideValue = Math.PI;
        } else if (Side.WEST.equals(side)) {
            sideValue = 4.71238898038469;
        }

        double orientation = bs.getRotation();
        if (bs.hasRotation()) {
            // orient sideValue
            if (bs.isMirrored()) {
                // Mirroring negates the rotation and flipping subtracts π. Example: mirrored and
                // flipped with rotation π/2 gives −π/2 − π = −3π/2.
                orientation = -orientation;
            }
            if (bs.isFlipped()) {
                orientation = orientation - Math.PI;
            }
        }
        return polarToPoint(sideValue + orientation);
    }

    public static app.geom.Direction polarToPoint(final double radians) {
        // The angle is measured from (0, −1) toward positive x. Example: 0 gives (0, −1) and π/2
        // gives (1, 0).
        return new app.geom.Direction(Math.sin(radians), -Math
                .cos(radians));
    }

}
