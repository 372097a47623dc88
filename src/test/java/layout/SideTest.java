package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SideTest {

	@Test
	void turnsFollowOrientationOne() {
		// Orientation 1 maps (x, y) to (y, -x): north (0,-1) goes west, east (1,0) goes north.
		assertEquals(Side.WEST, Side.NORTH.rotate90());
		assertEquals(Side.NORTH, Side.EAST.rotate90());
		assertEquals(Side.EAST, Side.SOUTH.rotate90());
		for (Side s : Side.values()) {
			assertEquals(s, s.rotate90().rotate270());
			assertEquals(s.opposite(), s.rotate90().rotate90());
			assertEquals(s, s.opposite().opposite());
			// Mirroring x swaps only the vertical sides, so a mirrored side stays on its axis.
			assertEquals(s.isVertical(), s.opposite().isVertical());
			assertTrue(s.isVertical() != s.isHorizontal());
			assertEquals(s.isVertical(), s.rotate90().isHorizontal());
		}
		assertTrue(Side.EAST.isVertical() && Side.WEST.isVertical());
	}
}
