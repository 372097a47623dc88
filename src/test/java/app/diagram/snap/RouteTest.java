/*
 * Tests how a Route is built. One test starts from the real pipeline: a Session over an obstacle
 * map and a cell grid, then SegmentInfo.buildPathOf for an edge from a 20x20 node at the origin to
 * one at (100,60). Other tests build Routes directly from Hop lists on hand-made LayerNodes to
 * check step merging, bend types, carried offsets and first-step positions. The last test checks a
 * ConnectedPathSegment joined from two EdgeSegments.
 */
package app.diagram.snap;

import static org.junit.jupiter.api.Assertions.*;

import app.diagram.obstacle.ObstacleMap;
import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import layout.Board;
import layout.Side;
import org.junit.jupiter.api.Test;

class RouteTest {

	private final Board board = new Board();
	private final Node a = board.createNode();
	private final Node b = board.createNode();
	private final Edge edge = board.createEdge(a, b);

	RouteTest() {
		board.setBounds(a, 0, 0, 20, 20);
		board.setBounds(b, 100, 60, 20, 20);
	}

	@Test
	void buildsAnOrthogonalRouteFromTheEdgesBoxes() {
		Session session = new Session(board, new ObstacleMap(board), new Flags());
		session.setGrid(new CellGraph(board, 5, 20));
		SegmentInfo info = new SegmentInfo(edge, board);
		// The node centres differ in both x and y, and SegmentInfo records three kinds for the
		// edge: start, bend, horizontal.
		assertArrayEquals(new byte[] {SegmentInfo.KIND_START, SegmentInfo.KIND_BEND, SegmentInfo.KIND_HORIZONTAL}, info.kinds);

		Route route = SegmentInfo.buildPathOf(info, session);
		assertEquals(2, route.stepCount());
		PathNode first = route.getStep(0);
		PathNode second = route.getStep(1);
		// east along y 10 to the target's x, then south to the target's centre
		assertEquals(Side.EAST, first.getSide());
		// 110 is the target's x 100 plus its half width 10, the target centre's x.
		assertEquals(110, first.getSpan().getPosition());
		assertEquals(Side.SOUTH, second.getSide());
		// 70 is the target's y 60 plus its half height 10.
		assertEquals(70, second.getSpan().getPosition());
		assertSame(first, second.getPrevious());
		// The first step's cell contains the source centre (10,10).
		assertTrue(first.getCell().getBounds().contains(new Rect(10, 10, 0, 0)));
		assertEquals(100, route.getCost());
		assertSame(edge, route.getStart());
	}

	@Test
	void hopsOnTheSameBlockMakeOneStepAndBendsCarryForward() {
		LayerNode b1 = new LayerNode(1, 0, 0, 10, 10, null);
		LayerNode b2 = new LayerNode(2, 10, 0, 20, 10, null);
		LayerNode b3 = new LayerNode(3, 10, 10, 20, 20, null);
		Interval lane = new Interval(5, 5);
		// The first two hops lie on b1 and make one step, so four hops give three steps.
		List hops = Arrays.asList(new Hop(b1, new Interval(0, 10), Side.EAST, lane),
				new Hop(b1, new Interval(3, 10), Side.EAST, lane),
				new Hop(b2, new Interval(10, 20), Side.EAST, lane),
				new Hop(b3, new Interval(10, 20), Side.SOUTH, new Interval(15, 15)));
		Route route = new Route(edge, hops);

		assertEquals(3, route.stepCount());
		assertEquals(0.0, route.getCost());
		// The first step takes its position from its own range: the high end for an east move.
		assertEquals(10, route.getStep(0).getTerminal().getPosition());
		// The first step's terminal is reversed for this east move.
		assertTrue(route.getStep(0).getTerminal().isReversed());
		// The b2 hop keeps the same direction, so its bend has type 0 and is not a bend. The south
		// hop on b3 has type 2, and its node is b2, the block before the turn.
		BendType straight = route.getStep(1).getBend();
		assertEquals(0, straight.getType());
		assertFalse(route.getStep(1).isBend());
		BendType turn = route.getStep(2).getBend();
		assertEquals(2, turn.getType());
		assertSame(b2, turn.getNode());
		// The turn's offset is the straight bend's slots, which is how bends carry forward.
		assertEquals(straight.getSlots(), turn.getOffset());
		assertTrue(route.getStep(2).isBend());
		assertEquals(10, route.getStep(2).getTerminal().getPosition());
		assertEquals(1, route.indexOfStep(route.getStep(1)));
		// The message argument prints the actual string if the prefix does not match.
		assertTrue(route.toString().startsWith(edge + ":  << 1 [x=10.0 5.0..5.0]"), route.toString());
	}

	@Test
	void aFirstHopShorterThanEpsilonAddsNoStep() {
		LayerNode b1 = new LayerNode(1, 0, 0, 10, 10, null);
		// The first hop's range 4..4 has zero length, below epsilon, so only the b2 hop yields a
		// step.
		LayerNode b2 = new LayerNode(2, 10, 0, 20, 10, null);
		Route route = new Route(edge, Arrays.asList(new Hop(b1, new Interval(4, 4), Side.EAST, new Interval(5, 5)),
				new Hop(b2, new Interval(10, 20), Side.EAST, new Interval(5, 5))));
		assertEquals(1, route.stepCount());
		// The step on b2 is the first one: no bend, its position from its own range.
		assertSame(b2, route.getStep(0).getCell());
		assertNull(route.getStep(0).getBend());
		// 20 is the high end of b2's range 10..20, taken for an east move as in the previous test.
		assertEquals(20, route.getStep(0).getTerminal().getPosition());
	}

	@Test
	void connectedSegmentTakesBoundsAndTrailFromTheSourceExtent() {
		// The source segment sits at 10 with a box from (0,0) to (10,0); the target sits at 30
		// with a box reaching only (4,0).
		EdgeSegment source = new EdgeSegment(edge, 10, 0, RoutePoint.KIND_TARGET, new Box(new Point(0, 0), new Point(10, 0)));
		EdgeSegment target = new EdgeSegment(edge, 30, 0, RoutePoint.KIND_TARGET, new Box(new Point(0, 0), new Point(4, 0)));
		ConnectedPathSegment joined = new ConnectedPathSegment(source, target, true);

		// The third constructor argument, true, is what isFlagged reports.
		assertTrue(joined.isFlagged());
		assertEquals(6, joined.getSpread());
		// The bounds span x 0..10, the source box's extent, and y -4..10.
		Rect r = joined.getBounds();
		assertEquals(0, r.getX());
		assertEquals(-4, r.getY());
		assertEquals(10, r.getWidth());
		assertEquals(14, r.getHeight());
		// The trail runs from y 10, the source's position, to (30,0), whose x is the target's
		// position.
		NodeList trail = joined.getTrail();
		assertEquals(2, trail.size());
		Point start = (Point) trail.get(0);
		Point end = (Point) trail.get(1);
		assertEquals(10, start.y);
		assertEquals(30, end.x);
		assertEquals(0, end.y);
		// This constructor sets no segments and no payload.
		assertTrue(joined.getSegments().isEmpty());
		assertNull(joined.getPayload());
	}
}
