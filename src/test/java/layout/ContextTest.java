/*
 * Tests the Chooser a Context builds over Slots, where each Slot pairs a Criterion with the number
 * of times it may be taken, and taking throws IllegalStateException once no slot fits. n and m are
 * 10 by 10 with centres at (0,0) and (100,0), the points the distance choices are measured from.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.reflect.Edge;
import app.reflect.Node;
import java.util.List;
import org.junit.jupiter.api.Test;

class ContextTest {

	private final Board board = new Board();
	private final Node n = board.createNode(), m = board.createNode();
	private final Edge e = board.createEdge(n, m);
	private final Context context = new Context(board);

	{
		board.setBounds(n, -5, -5, 10, 10);
		board.setBounds(m, 95, -5, 10, 10);
	}

	@Test
	void choosersHandOutSlotsUntilNoneIsLeft() {
		Criterion north = new Criterion(1, 0, -5, -5, false), east = new Criterion(4, 0, 5, 0, false),
				south = new Criterion(2, 1, 0, 5, false);
		Slot first = new Slot(north, 1);
		Chooser c = context.createChooser(List.of(new Slot(south, 1), new Slot(east, 2), first));
		// priority first, then north before east
		assertSame(north, c.takeNext().getCriterion());
		assertEquals(1, first.count);
		// the east slot lies nearest the target; only the south slot takes side mask 2
		assertSame(east, c.takeBestFor(e, true, 0).getCriterion());
		assertSame(south, c.takeBestFor(e, true, 2).getCriterion());
		// Side mask 8 fits none of the slots still left, even though east has one use remaining.
		IllegalStateException x = assertThrows(IllegalStateException.class, () -> c.takeBestFor(e, true, 8));
		assertEquals("No candidates left", x.getMessage());
		// east lies 10 short of the span [10, 20] in y at the source; its last use removes it
		assertSame(east, c.takeBestWithin(e, false, 10, 20, 0).getCriterion());
		assertThrows(IllegalStateException.class, c::takeNext);
	}

	@Test
	void takeBestWithinTakesASlotInsideTheSpanAtOnceElseTheNearest() {
		Criterion far = new Criterion(4, 0, 5, -30, false), inside = new Criterion(4, 0, 5, 15, false),
				near = new Criterion(4, 0, 5, 25, false);
		Chooser c = context.createChooser(List.of(new Slot(far, 1), new Slot(near, 1), new Slot(inside, 1)));
		assertSame(inside, c.takeBestWithin(e, false, 10, 20, 4).getCriterion());
		assertSame(near, c.takeBestWithin(e, false, 10, 20, 4).getCriterion());
		assertSame(far, c.takeBestWithin(e, false, 10, 20, 4).getCriterion());
	}
}
