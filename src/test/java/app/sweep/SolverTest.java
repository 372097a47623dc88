package app.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.binding.Maps;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import java.util.List;
import layout.Board;
import org.junit.jupiter.api.Test;

class SolverTest {

    @Test
    void nodesBehindAPassedLimitAreNotReached() {
        Board g = new Board();
        Node s = g.createNode(), a = g.createNode(), b = g.createNode(), c = g.createNode(),
                d = g.createNode(), e = g.createNode();
        IntNodeMap cost = Maps.createNodeMap(), limit = Maps.createNodeMap();
        cost.setInt(g.createEdge(s, a), 1);
        cost.setInt(g.createEdge(a, b), 3);
        cost.setInt(g.createEdge(b, c), 1);
        cost.setInt(g.createEdge(a, d), 1);
        cost.setInt(g.createEdge(d, e), 1);
        limit.setInt(a, 5);
        limit.setInt(b, 3);   // the step into b fits its limit, the sum 4 does not
        limit.setInt(d, 2);
        // b itself is reached; only passing through it is judged, so c is not
        assertEquals(List.of(s, a, d, e, b), new Solver(cost, limit).solve(s));
    }
}
