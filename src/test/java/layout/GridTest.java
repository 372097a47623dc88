/*
 * Checks that rowOrder sorts cell indices by centre y: centres 55, 10 and 10 give 1, 2, 0, with
 * the tie keeping index order.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Rect;
import java.util.List;
import org.junit.jupiter.api.Test;

class GridTest {

	@Test
	void rowOrderSortsCellsByCentreY() {
		Grid g = new Grid(new Rect[] {new Rect(0, 50, 10, 10), new Rect(30, 0, 10, 20), new Rect(20, 10, 5, 0)});
		assertEquals(List.of(1, 2, 0), g.rowOrder());
	}
}
