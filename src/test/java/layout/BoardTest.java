/*
 * Tests Board: reversing an edge keeps its NodePorts object and points until the layout itself is
 * reversed, and bounds that only touch do not intersect unless they are grown.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.Node;
import org.junit.jupiter.api.Test;

class BoardTest {

	@Test
	void reversedEdgeKeepsItsLayoutUntilTheLayoutIsReversed() {
		Board b = new Board();
		Node s = b.createNode(), t = b.createNode();
		Edge e = b.createEdge(s, t);
		NodePorts l = b.getEdgeLayout(e);
		l.setSourcePoint(new Point(1, 0));
		l.setTargetPoint(new Point(2, 0));
		l.getBends().add(new Point(0, 1));
		l.getBends().add(new Point(0, 2));
		// After reverseEdge the source is t, but the same layout object stays and the target point
		// still reads x 2.
		b.reverseEdge(e);
		assertSame(t, e.source());
		assertSame(l, b.getEdgeLayout(e));
		assertEquals(2.0, b.getTargetPoint(e).getX());
		// EdgeGroupRouter reverses the layout after the edge.
		l.reverse();
		// Reversing the layout swaps the source and target points and reverses the bends, so (0,2)
		// comes first.
		assertEquals(1.0, b.getTargetPoint(e).getX());
		assertEquals(2.0, l.getBends().get(0).getY());
	}

	@Test
	void touchingBoundsMeetOnlyWhenGrown() {
		Board b = new Board();
		Node n = b.createNode();
		b.setBounds(n, 0, 0, 10, 5);
		Rect r = b.boundsOf(n);
		Rect box = new Rect(10, 0, 4, 4);
		// r ends at x 10 where box begins, and a shared border alone does not count as
		// intersecting.
		assertFalse(r.intersects(box));
		// The penalties' grow idiom: 1e-6 on every side.
		assertTrue(new Rect(r.getX() - 1e-6, r.getY() - 1e-6, r.getWidth() + 2e-6, r.getHeight() + 2e-6).intersects(box));
		// A rect reaching r's right and bottom borders (1+9 = 10, 1+4 = 5) still counts as
		// contained.
		assertTrue(r.contains(new Rect(1, 1, 9, 4)));
	}
}
