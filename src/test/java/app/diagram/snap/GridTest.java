/*
 * Checks a snapping grid whose lines lie 10 apart, at 0, 10, 20 for horizontal spans and 5, 15, 25
 * for vertical ones: trimming, snapping, fitting and index math.
 */
package app.diagram.snap;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridTest {

	private final Grid grid = new Grid(0, 5, 10);

	@Test
	void snapsAndTrimsSpansToTheirLines() {
		DirectedSpan horizontal = grid.trimSpan(new DirectedSpan(15, 35, 7, true));
		assertEquals(20, horizontal.getMin());
		assertEquals(30, horizontal.getMax());
		assertEquals(7, horizontal.getPosition());
		assertTrue(horizontal.isHorizontal());
		// A vertical span is trimmed to the lines of the second offset.
		DirectedSpan vertical = grid.trimSpan(new DirectedSpan(12, 33, 0, false));
		assertEquals(15, vertical.getMin());
		assertEquals(25, vertical.getMax());
		// 23 snaps to 20, the nearest line within 20..30, and lies 3 from it.
		assertEquals(20, grid.snapSpan(23, new DirectedSpan(15, 35, 0, true)));
		assertEquals(3, grid.distanceToSpan(23, new DirectedSpan(15, 35, 0, true)));
	}

	@Test
	void trimmingKeepsLinesOnTheEndsAndFailsWithoutALineInside() {
		Interval kept = grid.trimInterval(new Interval(20, 40), true);
		assertEquals(20, kept.getMin());
		assertEquals(40, kept.getMax());
		// 21..29 holds no line, so trimming gives null.
		assertNull(grid.trimInterval(new Interval(21, 29), true));
		assertNull(grid.trimSpan(new DirectedSpan(21, 29, 0, true)));
	}

	@Test
	void snappingClampsAndHalvesTheCellPerStep() {
		Interval span = new Interval(15, 35);
		assertEquals(30, grid.snapWithin(50, span, true));
		assertEquals(20, grid.snapWithin(24, span, true));
		// One step halves the spacing to 5, so 24 can reach 25.
		assertEquals(25, grid.snapWithinSteps(24, span, true, 1));
		// a tie goes to the lower line
		assertEquals(20, grid.snapWithin(25, span, true));
	}

	@Test
	void anIntervalWithoutAFittingCellSnapsToInfinity() {
		Interval narrow = new Interval(21, 24);
		assertEquals(-1, grid.findMaxFit(narrow, true, 1));
		assertEquals(2, grid.findMaxFit(narrow, true, 2));
		assertFalse(grid.fits(narrow, true));
		assertEquals(Double.POSITIVE_INFINITY, grid.snapWithin(22, narrow, true));
		assertEquals(Double.POSITIVE_INFINITY, grid.distanceToSpan(22, new DirectedSpan(narrow, 0, false)));
		// An open interval always fits.
		assertTrue(grid.fits(new Interval(-Double.MAX_VALUE, 3), true));
		assertEquals(0, grid.findMaxFit(new Interval(3, Double.MAX_VALUE), true, 0));
	}

	@Test
	void indicesLieStrictlyOutsideTheValueAndSpacingIsAtLeastOne() {
		assertEquals(1, grid.floorIndex(20, true));
		assertEquals(3, grid.ceilIndex(20, true));
		// Index 1 on the vertical axis is 5 + 10.
		assertEquals(15, grid.positionOf(1, false));
		// A spacing of 0.5 comes back as 1.
		assertEquals(1, new Grid(0, 0, 0.5).getSpacing());
		assertEquals("Grid[(0.0;5.0); 10.0]", grid.toString());
	}
}
