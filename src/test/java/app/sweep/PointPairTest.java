/*
 * Checks the direction code of a point pair: 0 for same x with y falling, 1 for y rising, 2 for x
 * falling, 3 for x rising and for equal points.
 */
package app.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import org.junit.jupiter.api.Test;

class PointPairTest {

    private static int quadrant(double x1, double y1, double x2, double y2) {
        return new PointPair(new Point(x1, y1), new Point(x2, y2)).quadrant();
    }

    @Test
    void quadrantNamesTheDirectionExactly() {
        assertEquals(0, quadrant(1, 5, 1, 2));
        assertEquals(1, quadrant(1, 2, 1, 5));
        assertEquals(2, quadrant(3, 0, 1, 0));
        assertEquals(3, quadrant(1, 0, 3, 0));
        assertEquals(3, quadrant(1, 1, 1, 1));
        // An x difference of 1e-12 already counts, so the vertical case 0 gives way to case 2.
        assertEquals(2, quadrant(1 + 1e-12, 5, 1, 2));
        assertTrue(PointPair.hasSameX(new PointPair(new Point(1, 0), new Point(1, 9))));
    }
}
