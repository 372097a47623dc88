/*
 * Tests the per-cell Projector, which records placed bends in one cell and reports which candidate
 * spans stay free. The constructor puts two 20x20 nodes 40 apart on a board, registers a chain
 * map, splits the board into cells and gives each cell a Projector with margin 2 and no grid. It
 * then keeps the cell between the nodes. Tests add bends with addConstraint, read free flags
 * through computeFlagsInPlace, and undo bends through the ChainPlacer that placerOf reads from the
 * chain map.
 */
package app.diagram.snap;

import static org.junit.jupiter.api.Assertions.*;

import app.binding.Maps;
import app.geom.Rect;
import app.reflect.CountMap;
import app.reflect.Edge;
import app.reflect.Node;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import layout.Board;
import layout.Side;
import org.junit.jupiter.api.Test;

class ProjectorTest {

	private final Board board = new Board();
	private final Node a = board.createNode();
	private final Node b = board.createNode();
	private final Edge edge = board.createEdge(a, b);
	private final LayerNode cell;
	private final Projector projector;

	ProjectorTest() {
		board.setBounds(a, 0, 0, 20, 20);
		board.setBounds(b, 60, 0, 20, 20);
		// placerOf reads each edge's ChainPlacer from the map registered here, taking the first
		// entry of the list the map holds for that edge.
		board.addDataProvider(Flags.CHAIN_KEY, Maps.create());
		CellGraph graph = new CellGraph(board, 5, 20);
		for (Object c : graph.getCells()) {
			((LayerNode) c).setProjector(new Projector((LayerNode) c, 2, null));
		}
		// The zero-size rect at (30,10) lies in the gap x 20..60 between the nodes, so the first
		// cell the query returns is the one the tests work in.
		cell = (LayerNode) graph.query(new Rect(30, 10, 0, 0)).get(0);
		projector = cell.getProjector();
	}

	/** Three horizontal candidates in the cell between the nodes (x 20..60): near x 28, clear of it, across it. */
	private boolean[] flags() {
		return projector.computeFlagsInPlace(new DirectedSpan[] {new DirectedSpan(27, 29, 20, true),
				new DirectedSpan(40, 50, 20, true), new DirectedSpan(20, 60, 20, true)}, null);
	}

	/** A vertical segment at x straight through the cell. */
	private BendType straightAt(double x, Edge e) {
		return new BendType(e, cell, new DirectedSpan(x, x, 0, true), new DirectedSpan(x, x, 20, true), Side.SOUTH, Side.SOUTH, 0);
	}

	private ChainPlacer placerOf(Edge e) {
		return (ChainPlacer) ((List) ((CountMap) board.getDataProvider(Flags.CHAIN_KEY)).get(e)).get(0);
	}

	@Test
	void aPlacedPortBlocksTheSpansAroundItUntilReleased() {
		// With nothing placed yet, every candidate is free.
		assertArrayEquals(new boolean[] {true, true, true}, flags());
		BendType bend = straightAt(28, edge);
		// A vertical bend at x 28 is listed in the output set and blocks only the candidate
		// 27..29, which contains 28; the spans 40..50 and 20..60 stay free.
		projector.addConstraint(bend);
		assertSame(bend, projector.getOutputSet().get(0));
		assertArrayEquals(new boolean[] {false, true, true}, flags());

		// The placer holds both the bend and its edge, and releasing it empties the output set and
		// makes all three candidates free again.
		ChainPlacer placer = placerOf(edge);
		assertSame(bend, placer.getCandidate());
		assertSame(edge, placer.getEdge());
		placer.release();
		assertTrue(projector.getOutputSet().isEmpty());
		assertArrayEquals(new boolean[] {true, true, true}, flags());
		// a second release does nothing
		placer.release();
		// After the repeated release, the right set is still empty.
		assertTrue(Projector.getRightSetOf(projector).isEmpty());
	}

	@Test
	void releasingTheLastUserOfALeftSlotKeepsTheOtherPortsListed() {
		// A second edge between the same nodes gets a bend with the direction flag false and
		// Side.EAST, so the cell holds two unrelated ports.
		Edge other = board.createEdge(a, b);
		projector.addConstraint(new BendType(other, cell, new DirectedSpan(10, 10, 20, false),
				new DirectedSpan(10, 10, 60, false), Side.EAST, Side.EAST, 0));
		projector.addConstraint(straightAt(28, edge));
		// Releasing one edge leaves exactly the other's bend listed; releasing that one empties
		// the set.
		placerOf(other).release();
		assertEquals(1, projector.getOutputSet().size());
		placerOf(edge).release();
		assertTrue(projector.getOutputSet().isEmpty());
	}

	@Test
	void placedPinsCountWithoutBeingStored() {
		// computeFlags checks the pins against the given placed list rather than stored bends: the
		// span at x 28 blocks the first pin, the one at 5 blocks neither, and an empty list leaves
		// both free.
		DirectedSpan[] pins = {new DirectedSpan(27, 29, 20, true), new DirectedSpan(40, 50, 20, true)};
		List placed = Arrays.asList(new DirectedSpan(28, 28, 10, true), new DirectedSpan(5, 5, 30, false));
		assertArrayEquals(new boolean[] {false, true}, projector.computeFlags(pins, placed));
		assertArrayEquals(new boolean[] {true, true}, projector.computeFlags(pins, Collections.EMPTY_LIST));
	}

	@Test
	void endpointsOfOneGroupShareASlot() {
		// A third node below b gives a second edge from a, and EDGE_GROUP_KEY puts both edges in
		// one OrderedItemSet group.
		Node c = board.createNode();
		board.setBounds(c, 60, 40, 20, 20);
		Edge other = board.createEdge(a, c);
		OrderedItemSet group = new OrderedItemSet(a, "g", false);
		CountMap groups = Maps.create();
		groups.set(edge, group);
		groups.set(other, group);
		board.addDataProvider(Config.EDGE_GROUP_KEY, groups);

		// Two bends at the same x from one group merge into a single right-set entry with count 2.
		// Releasing one edge lowers the count to 1 and keeps 27..29 blocked; releasing the other
		// removes the entry.
		projector.addConstraint(straightAt(28, edge));
		projector.addConstraint(straightAt(28, other));
		assertEquals(1, Projector.getRightSetOf(projector).size());
		BandEntry slot = (BandEntry) Projector.getRightSetOf(projector).get(0);
		assertEquals(2, slot.count);
		placerOf(edge).release();
		assertEquals(1, slot.count);
		assertArrayEquals(new boolean[] {false, true, true}, flags());
		placerOf(other).release();
		assertTrue(Projector.getRightSetOf(projector).isEmpty());
	}

	@Test
	void aGridTrimsTheCandidatesBeforeTheyAreChecked() {
		// With a grid of step 10, the margin 2 becomes 10, one whole step.
		Projector snapped = new Projector(cell, 2, new Grid(0, 0, 10));
		// The margin is rounded up to whole grid steps.
		assertEquals(10, Projector.getMargin(snapped));
		// Both candidates are the same span 21..29, so their different results come only from the
		// boolean array passed as the second argument.
		boolean[] free = snapped.computeFlagsInPlace(new DirectedSpan[] {new DirectedSpan(21, 29, 20, true),
				new DirectedSpan(21, 29, 20, true)}, new boolean[] {false, true});
		// No grid line lies inside 21..29, unless trimming is skipped.
		assertArrayEquals(new boolean[] {false, true}, free);
	}
}
