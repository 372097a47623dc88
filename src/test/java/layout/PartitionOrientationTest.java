/*
 * Tests PartitionOrientation, which replaces an edge item's BoxShape with a normalised or turned
 * copy and later puts the original back. The board's EDGE_ITEMS provider hands it the items;
 * applyOrientation pairs with restoreOriginals and beginTransform with endTransform. It also
 * checks the static helpers for side rotation, flag tests, angle to direction and offsets.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Direction;
import app.geom.EdgePoint;
import app.geom.Point;
import app.reflect.Edge;
import org.junit.jupiter.api.Test;

class PartitionOrientationTest {

	private final Board board = new Board();
	private final Edge edge = board.createEdge(board.createNode(), board.createNode());
	private final PartitionOrientation po = new PartitionOrientation();

	/**
	 * Registers a provider that answers a one-element array for the test's edge and null for any
	 * other key.
	 */
	private LayoutItem item(BoxShape shape) {
		LayoutItem item = new LayoutItem(shape, new EdgePoint());
		board.addDataProvider(Keys.EDGE_ITEMS, k -> k == edge ? new LayoutItem[] {item} : null);
		return item;
	}

	@Test
	void applyOrientationNormalisesShapesAndRestoreOriginalsPutsThemBack() {
		BoxShape shape = new BoxShape();
		shape.setSide((byte) 0);
		shape.setAnchor((byte) 0);
		shape.setHorizontalOrder((byte) 0);
		LayoutItem item = item(shape);
		po.applyOrientation(board);
		BoxShape applied = item.getBoxShape();
		assertNotSame(shape, applied);
		// The copy carries side 32 with anchor end and mirroring set, while the original keeps
		// side 0 until restoreOriginals swaps it back.
		assertEquals(32, applied.getSide());
		assertTrue(applied.isAnchorEnd());
		assertTrue(applied.isMirrored());
		assertEquals(0, shape.getSide());
		po.restoreOriginals(board);
		assertSame(shape, item.getBoxShape());
	}

	@Test
	void endTransformUndoesBeginTransformAndTurnsTheEdgePoint() {
		Base base = new Base();
		// endTransform turns the centre point by the board's orientation, so a Base with
		// orientation 1 is attached first.
		base.setOrientation((byte) 1);
		base.onAttach(board);
		BoxShape shape = new BoxShape();
		LayoutItem item = item(shape);
		item.getEdgePoint().setCenter(new Point(1, 0));
		po.beginTransform(board, item, Side.NORTH);
		BoxShape turned = item.getBoxShape();
		assertNotSame(shape, turned);
		assertTrue(turned.isReversed());
		// beginTransform for NORTH leaves the offset at (0,-1).
		assertOffset(0, -1, item);
		po.beginTransform(board, item, Side.SOUTH);   // already begun: the first snapshot stays
		// endTransform puts the original shape back and turns the edge point.
		po.endTransform(board, item);
		assertSame(shape, item.getBoxShape());
		// orientation 1 turns (1, 0) to (0, -1); the offset is that of NORTH turned to WEST
		assertEquals(0, item.getEdgePoint().getCenter().getX(), 1e-9);
		assertEquals(-1, item.getEdgePoint().getCenter().getY(), 1e-9);
		assertOffset(-1, 0, item);
	}

	private static void assertOffset(double dx, double dy, LayoutItem item) {
		Direction d = item.getEdgePoint().getOffset();
		assertEquals(dx, d.getDx(), 1e-9);
		assertEquals(dy, d.getDy(), 1e-9);
	}

	@Test
	void sidesFlagsAndOffsets() {
		// Under orientation 1, flag 0x8 turns east to south and north to west, flag 0x1 turns east
		// to north, and orientation 4 yields null.
		assertSame(Side.SOUTH, PartitionOrientation.rotateSide(Side.EAST, (byte) 1, 0x8));
		assertSame(Side.NORTH, PartitionOrientation.rotateSide(Side.EAST, (byte) 1, 0x1));
		assertSame(Side.WEST, PartitionOrientation.rotateSide(Side.NORTH, (byte) 1, 0x8));
		assertNull(PartitionOrientation.rotateSide(Side.NORTH, (byte) 4, 0));
		assertTrue(PartitionOrientation.hasFlag((byte) 2, 0x5));
		assertFalse(PartitionOrientation.hasFlag((byte) 3, 0x5));
		// An angle of pi/2 gives (1, 0) rather than the (0, 1) that the usual cos and sin reading
		// would give.
		Direction east = PartitionOrientation.polarToPoint(Math.PI / 2);
		assertEquals(1, east.getDx(), 1e-9);
		assertEquals(0, east.getDy(), 1e-9);
		// mirrored and flipped: pi + (-pi/2 - pi) points west
		BoxShape bs = new BoxShape();
		bs.setRotation(Math.PI / 2);
		// Orders of 2 on both axes make the shape mirrored and flipped, as the comment above works
		// out.
		bs.setHorizontalOrder((byte) 2);
		bs.setVerticalOrder((byte) 2);
		Direction d = PartitionOrientation.computeOffset(bs, Side.SOUTH);
		assertEquals(-1, d.getDx(), 1e-9);
		assertEquals(0, d.getDy(), 1e-9);
	}
}
