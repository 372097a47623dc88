/*
 * Unit checks of the routing parts: net order by length and port pins, the event queue and indexed
 * heap, crossing costs of wires in a cell, several comparators, the best-candidate tracker, and
 * keys and groups compared by their parts.
 */
package app.diagram.snap;

import static org.junit.jupiter.api.Assertions.*;

import app.binding.Maps;
import app.diagram.obstacle.ObstacleMap;
import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.CountMap;
import app.reflect.Edge;
import app.reflect.Node;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import layout.Board;
import layout.Criterion;
import layout.Side;
import org.junit.jupiter.api.Test;

class PartsTest {

	private final Board board = new Board();

	/**
	 * Puts the source at (0, 0) and the target at (length, 0), both 10 by 10, so the nets differ
	 * only in length.
	 */
	private Edge edge(double length) {
		Node s = board.createNode();
		Node t = board.createNode();
		board.setBounds(s, 0, 0, 10, 10);
		board.setBounds(t, length, 0, 10, 10);
		return board.createEdge(s, t);
	}

	private static PathNode step() {
		// A path node with no cell is enough for the queue tests.
		return new PathNode((LayerNode) null);
	}

	@Test
	void netPriorityOrdersShortNetsAndStrictPinsFirst() {
		Edge lng = edge(2000);
		Edge medium = edge(500);
		Edge shortFree = edge(60);
		Edge shortPinned = edge(80);
		Edge shortAny = edge(50);
		CountMap sources = Maps.create();
		// shortPinned gets one optional north pin; shortAny gets a south pin and an any-side (255)
		// pin.
		sources.set(shortPinned, Arrays.asList(new Criterion(1, 0, 0, 0, true)));
		sources.set(shortAny, Arrays.asList(new Criterion(2, 0, 0, 0, false), new Criterion(255, 0, 0, 0, false)));
		board.addDataProvider(Criterion.SOURCE_CANDIDATES, sources);
		Session session = new Session(board, new ObstacleMap(board), new Flags());

		// The input order differs from the expected one, so only the comparator can produce it.
		List edges = new ArrayList(Arrays.asList(lng, medium, shortAny, shortFree, shortPinned));
		edges.sort(new NetPriorityComparator(board, session));
		// Short nets first; among them optional pins (3) before none (0); a 255 pin counts as none,
		// and then the shorter net comes first.
		assertEquals(Arrays.asList(shortPinned, shortAny, shortFree, medium, lng), edges);
	}

	@Test
	void eventQueuePollsTheLowestPriorityAndBreaksTiesByInsertion() {
		EventQueue queue = new EventQueue();
		PathNode a = step(), b = step(), c = step(), d = step();
		queue.enqueue(a, 5);
		queue.enqueue(b, 2);
		queue.enqueue(c, 5);
		queue.enqueue(d, 9);
		// update lowers d from 9 to 1, moving it to the front.
		queue.update(d, 1);
		assertTrue(queue.contains(b));
		queue.remove(b);
		assertFalse(queue.contains(b));
		assertSame(d, queue.peek());
		assertEquals(1, queue.getPriority(d));
		assertSame(d, queue.poll());
		// a and c tie at 5; a went in first and comes out first.
		assertSame(a, queue.poll());
		assertSame(c, queue.poll());
		assertTrue(queue.isEmpty());
		queue.enqueue(a, 1);
		assertEquals(Arrays.asList(a), queue.getAll());
		queue.clear();
		// clear also drops a's heapNode link.
		assertNull(a.heapNode);
	}

	@Test
	void heapGrowsPastItsCapacity() {
		// Capacity 2 with five inserts forces the heap to grow; the first value 10 - i is lowest
		// for i = 4, which peek returns.
		IndexedHeap heap = new IndexedHeap(2, new ValueFactory(null));
		for (int i = 0; i < 5; i++) {
			heap.insert(new WeightedValue(10 - i, i, null), Integer.valueOf(i));
		}
		assertEquals(5, heap.getSize());
		assertEquals(Integer.valueOf(4), heap.peek().item);
		assertEquals(5, heap.toList().size());
	}

	@Test
	void aWireCountsACrossingWhenTheChordsAlternateOnTheCellBorder() {
		Edge e1 = edge(100);
		Edge e2 = edge(100);
		LayerNode cell = new LayerNode(0, 0, 0, 10, 10, null);
		// e2 runs straight down at x 5; e1 runs straight east at y 5, then along the bottom border.
		BendType wire = new BendType(e2, cell, new DirectedSpan(5, 5, 0, true), new DirectedSpan(5, 5, 10, true), Side.SOUTH, Side.SOUTH, 0);
		BendType across = new BendType(e1, cell, new DirectedSpan(5, 5, 0, false), new DirectedSpan(5, 5, 10, false), Side.EAST, Side.EAST, 0);
		BendType turn = new BendType(e1, cell, new DirectedSpan(2, 2, 0, false), new DirectedSpan(2, 2, 10, true), Side.EAST, Side.SOUTH, 0);
		// The wire's top-to-bottom chord and the cross chord at y 5 alternate on the border, so
		// the cost is 1 and the value is a Transition from e1 to e2.
		Penalty crossing = wire.getModel().penalty(across, null, new Interval(5, 5), new Interval(5, 5));
		assertEquals(1, crossing.getCost());
		Transition t = (Transition) crossing.getValue();
		assertSame(e1, t.getFrom());
		assertSame(e2, t.getTo());
		// Given the transition recorded above, the same pair scores -1 instead of 1.
		assertEquals(-1, wire.penalty(across, t, new Interval(5, 5), new Interval(5, 5)).getCost());
		// The turn's chord does not alternate with the wire's, so it costs 0 and carries no value.
		assertEquals(0, wire.penalty(turn, null, new Interval(2, 2), new Interval(2, 2)).getCost());
		assertFalse(wire.penalty(turn, null, new Interval(2, 2), new Interval(2, 2)).hasValue());
		// Types as these cases show: EAST to EAST is 0, EAST to WEST 1, EAST to SOUTH 2, EAST to
		// EAST between the spans of across and turn 3, and no entry 4.
		assertEquals(0, across.getType());
		assertEquals(2, turn.getType());
		assertEquals(1, new BendType(e1, cell, across.getSpan(), across.getSpan(), Side.EAST, Side.WEST, 0).getType());
		assertEquals(3, new BendType(e1, cell, across.getSpan(), turn.getSpan(), Side.EAST, Side.EAST, 0).getType());
		assertEquals(4, new BendType(e1, cell, null, across.getSpan(), null, Side.EAST, 0).getType());
	}

	@Test
	void comparatorsOrderByTheirKeys() {
		ScoredNode near = new ScoredNode("g", 3, new Interval(1, 9));
		ScoredNode far = new ScoredNode("h", 1, new Interval(4, 5));
		assertTrue(new DistanceComparator(null).compare(near, far) < 0);
		assertEquals(0, new DistanceComparator(null).compare(far, far));

		// Indices 0, 1 and 2 stand for 3, 1 and NaN: 3 against 1 gives 1, and NaN against 3 gives
		// 0.
		LocationComparator byLocation = new LocationComparator(null, new double[] {3, 1, Double.NaN});
		assertEquals(1, byLocation.compare(0, 1));
		assertEquals(0, byLocation.compare(2, 0));

		ValueComparator byValue = new ValueComparator(null);
		assertTrue(byValue.compare(new Ranked(new Criterion(1, 0, 0, 2.5, false)), new Ranked(new Criterion(1, 0, 0, 7, false))) < 0);

		EndpointComparator points = new EndpointComparator(new Grid(0, 0, 1));
		// x decides first, x values within 1e-7 count as equal, and then y decides.
		assertEquals(-1, points.compare(new Point(1, 5), new Point(2, 0)));
		assertEquals(1, points.compare(new Point(1, 5), new Point(1 + 1e-7, 2)));
		assertEquals(0, points.compare(new Point(1, 5), new Point(1 + 1e-7, 5)));

		Node s = board.createNode();
		Node t = board.createNode();
		Node u = board.createNode();
		board.setBounds(t, 100, 0, 10, 10);
		board.setBounds(u, 200, 0, 10, 10);
		SegmentInfo near2 = new SegmentInfo(board.createEdge(s, t), board);
		SegmentInfo far2 = new SegmentInfo(board.createEdge(s, u), board);
		// Box 2 of each is its target box (same kind): the target port's x decides.
		assertEquals(-1, new SegmentComparator(null, 2).compare(near2, far2));
		assertEquals(0, new SegmentComparator(null, 0).compare(near2, far2));
	}

	@Test
	void trackerKeepsTheCheapestAndNotesWhetherTheGroupChanged() {
		ScoredNode first = new ScoredNode("g", 5, new Interval(0, 1));
		BestCandidateTracker tracker = new BestCandidateTracker(first);
		// An equal offer in the same group "g" keeps the first best and leaves state 1.
		tracker.offer(new ScoredNode("g", 5, new Interval(0, 1)));
		assertSame(first, BestCandidateTracker.getBest(tracker));
		assertEquals(1, BestCandidateTracker.getState(tracker));
		ScoredNode cheaper = new ScoredNode("h", 2, new Interval(0, 1));
		// A cheaper offer in group "h" takes over and sets state 2, marking the change of group.
		tracker.offer(cheaper);
		assertSame(cheaper, BestCandidateTracker.getBest(tracker));
		assertEquals(2, BestCandidateTracker.getState(tracker));
	}

	@Test
	void keysAndGroupsCompareByIdentityParts() {
		Edge e = edge(10);
		// of(e, 2) equals a key built directly from the same edge and index, and a different index
		// breaks equality.
		assertEquals(EdgeIndexKey.of(e, 2), new EdgeIndexKey(e, 2, null));
		assertNotEquals(EdgeIndexKey.of(e, 2), EdgeIndexKey.of(e, 3));
		EdgeIndexKey key = EdgeIndexKey.of(e, 1);
		EdgeIndexKey.setIndex(key, 4);
		assertEquals(4, EdgeIndexKey.getIndex(key));

		// The corners may come in either order: (4, 8) and (0, 2) give a rect at x 0 with height
		// 6.
		DelegatingKey delegating = new DelegatingKey(e, new Box(new Point(4, 8), new Point(0, 2)), null);
		Rect r = delegating.getValue();
		assertEquals(0, r.getX());
		assertEquals(6, r.getHeight());
		assertSame(e, DelegatingKey.getEdge(delegating));

		// Groups with the same node, name and flag are equal; the flag alone makes them differ.
		OrderedItemSet group = new OrderedItemSet(e.source(), "v", false);
		assertEquals(group, new OrderedItemSet(e.source(), "v", false));
		assertNotEquals(group, new OrderedItemSet(e.source(), "v", true));
		PathNode bend = step();
		// addElement reports whether the element was new, so adding the same bend again returns
		// false.
		assertTrue(group.addElement(bend));
		assertFalse(group.addElement(bend));
		assertEquals(1, OrderedItemSet.getOrderedItems(group).size());
		assertTrue(group.removeElement(bend));
		assertTrue(OrderedItemSet.getSet(group).isEmpty());
	}
}
