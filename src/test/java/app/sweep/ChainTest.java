/*
 * Places nodes by their centres and checks that Chain.build walks, from a start node, the edges
 * lined up along one axis toward larger coordinates, following each edge whatever its direction
 * and ignoring edges off the axis or pointing back. The result exposes its segments, end nodes and
 * length.
 */
package app.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.Edge;
import app.reflect.Node;
import java.util.List;
import layout.Board;
import org.junit.jupiter.api.Test;

class ChainTest {

    private static Node node(Board b, double x, double y) {
        Node n = b.createNode();
        b.setCenter(n, x, y);
        return n;
    }

    @Test
    void buildWalksAlignedEdgesTowardLargerCoordinates() {
        Board b = new Board();
        Node a = node(b, 0, 0), c = node(b, 1e-9, 2), d = node(b, 0, 5);
        b.createEdge(a, node(b, 3, 1));       // not on the axis
        b.createEdge(a, node(b, 0, -4));      // on the axis but backwards
        Edge in = b.createEdge(c, a);         // edges are followed whichever way they point
        Edge out = b.createEdge(c, d);
        Chain chain = Chain.build(b, a, true);
        assertEquals(List.of(in, out), chain.getSegments());
        assertSame(a, chain.getStart());
        assertSame(d, chain.getEnd());
        assertEquals(5, chain.getLength(), 1e-6);

        Chain empty = Chain.build(b, a, false);
        assertTrue(empty.getSegments().isEmpty());
        assertNull(empty.getStart());
        assertEquals(Double.NEGATIVE_INFINITY, empty.getLength());
    }
}
