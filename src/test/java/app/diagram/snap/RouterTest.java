/*
 * Runs EdgeRouter end to end on a Board and checks the polylines it writes back. Helpers create
 * nodes, wrap maps as data providers, rebuild each edge's absolute polyline, and test whether a
 * segment enters a node's interior or a point lies on a border. Most penalty tests first zero the
 * weights with quiet(), route once to see the unpenalised path, then raise one weight and route
 * again to show the path changes. Several tests add obstacle nodes with no edges, so that the
 * straight way is blocked or only a narrow gap is left.
 */
package app.diagram.snap;

import app.diagram.obstacle.ObstacleMap;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;
import layout.Criterion;
import layout.LabelMargin;
import layout.LayoutKeys;
import layout.NodePorts;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class RouterTest {

    private final Board board = new Board();
    private final EdgeRouter router = new EdgeRouter();

    private Node node(double x, double y, double w, double h) {
        Node n = board.createNode();
        board.setBounds(n, x, y, w, h);
        return n;
    }

    private static DataProvider provider(Map map) {
        // Adapts a plain map as a DataProvider through a method reference; keys missing from the
        // map give null.
        return map::get;
    }

    /** The absolute polyline of the edge: source port, bends, target port. */
    private List<Point> path(Edge e) {
        NodePorts l = board.getEdgeLayout(e);
        List<Point> list = new ArrayList<>();
        // Port points are stored relative to the node centre, so the centre is added; bends are
        // added as stored.
        list.add(new Point(l.getSourcePoint().x + board.getCenterX(e.source()), l.getSourcePoint().y + board.getCenterY(e.source())));
        list.addAll(l.getBends());
        list.add(new Point(l.getTargetPoint().x + board.getCenterX(e.target()), l.getTargetPoint().y + board.getCenterY(e.target())));
        return list;
    }

    /**
     * Routes the whole board again, so it also updates every layout that path reads afterwards; it
     * gives NaN when no route starts at the edge.
     */
    private double cost(Edge e) {
        for (Object r : router.route(board)) {
            if (((Route) r).getStart() == e) {
                return ((Route) r).getCost();
            }
        }
        return Double.NaN;
    }

    /** Whether some segment of the edge's polyline runs through the inside of the node. */
    private boolean crosses(Edge e, Node n) {
        Rect r = board.boundsOf(n);
        List<Point> p = path(e);
        for (int i = 0; i + 1 < p.size(); i++) {
            Point a = p.get(i), b = p.get(i + 1);
            // The 1e-6 insets shrink the rectangle, so a segment running along a border or ending
            // on it does not count. For axis-parallel segments, overlapping the open interior on
            // both axes means entering the node.
            if (Math.max(a.x, b.x) > r.x + 1e-6 && Math.min(a.x, b.x) < r.x + r.width - 1e-6
                    && Math.max(a.y, b.y) > r.y + 1e-6 && Math.min(a.y, b.y) < r.y + r.height - 1e-6) {
                return true;
            }
        }
        return false;
    }

    private static boolean onBorder(Point p, Rect r) {
        // The point must lie in the rectangle grown by 1e-6 and within 1e-6 of one of its four
        // sides.
        boolean inX = p.x >= r.x - 1e-6 && p.x <= r.x + r.width + 1e-6;
        boolean inY = p.y >= r.y - 1e-6 && p.y <= r.y + r.height + 1e-6;
        return inX && inY && (Math.abs(p.x - r.x) < 1e-6 || Math.abs(p.x - r.x - r.width) < 1e-6
                || Math.abs(p.y - r.y) < 1e-6 || Math.abs(p.y - r.y - r.height) < 1e-6);
    }

    /** Every weight off, so one test can switch on the term it is about. */
    private Penalties quiet() {
        // The weights are changed in place, and the same Penalties object is returned so a test
        // can raise one term on it.
        Penalties p = router.getDefaultDescriptor().getPenalties();
        p.setNodeCrossing(0);
        p.setGroupCrossing(0);
        p.setMinEdgeDistance(0);
        p.setNodeEdgeBend(0);
        p.setMinNodeCornerDistancePenalty(0);
        p.setGroupPenalty(0);
        router.getDefaultDescriptor().setLabelPenalty(0);
        Flags f = router.getConfig();
        f.setCrossingWeight(0);
        f.setBendPenalty(0);
        f.setNodeEdgePenalty(0);
        f.setPunishScale(0);
        return p;
    }

    @Test
    void routesEveryEdgeOrthogonallyAroundTheNodes() {
        // The three further nodes have no edges and only act as obstacles between and around s, t
        // and u.
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40), u = node(150, 200, 40, 40);
        Node[] blocks = {node(100, -40, 30, 120), node(200, -20, 40, 80), node(140, 120, 60, 30)};
        Edge[] edges = {board.createEdge(s, t), board.createEdge(s, u), board.createEdge(u, t)};
        assertEquals(3, router.route(board).size());
        for (Edge e : edges) {
            List<Point> p = path(e);
            assertTrue(onBorder(p.get(0), board.boundsOf(e.source())));
            assertTrue(onBorder(p.get(p.size() - 1), board.boundsOf(e.target())));
            for (int i = 0; i + 1 < p.size(); i++) {
                // Each leg is horizontal or vertical, compared by exact equality.
                assertTrue(p.get(i).x == p.get(i + 1).x || p.get(i).y == p.get(i + 1).y);
            }
            for (Node b : blocks) {
                assertFalse(crosses(e, b));
            }
        }
    }

    @Test
    void edgesOfASourceGroupShareTheirFirstSegment() {
        Node s = node(0, 100, 40, 40), t1 = node(300, 0, 40, 40), t2 = node(300, 240, 40, 40);
        node(0, 60, 40, 40);
        node(0, 140, 40, 40);
        Edge e1 = board.createEdge(s, t1), e2 = board.createEdge(s, t2);
        router.route(board);
        // Without groups, the two edges leave s at different heights.
        assertNotEquals(path(e1).get(0).y, path(e2).get(0).y);
        Object group = "g";
        // With one shared SOURCE_GROUP_KEY value, both ports coincide and the first legs lie on
        // one line: the same y if that leg is horizontal, else the same x.
        board.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY, provider(Map.of(e1, group, e2, group)));
        router.route(board);
        List<Point> p1 = path(e1), p2 = path(e2);
        assertEquals(p1.get(0).x, p2.get(0).x);
        assertEquals(p1.get(0).y, p2.get(0).y);
        boolean horizontal = p1.get(0).y == p1.get(1).y;
        assertEquals(horizontal, p2.get(0).y == p2.get(1).y);
        assertEquals(horizontal ? p1.get(1).y : p1.get(1).x, horizontal ? p2.get(1).y : p2.get(1).x);
        // Routing leaves no EDGE_GROUP_KEY provider on the board.
        assertNull(board.getDataProvider(Config.EDGE_GROUP_KEY));
    }

    @Test
    void edgesOfATargetGroupShareTheirLastSegment() {
        Node t = node(0, 100, 40, 40), s1 = node(300, 0, 40, 40), s2 = node(300, 240, 40, 40);
        node(0, 60, 40, 40);
        node(0, 140, 40, 40);
        Edge e1 = board.createEdge(s1, t), e2 = board.createEdge(s2, t);
        Object group = "g";
        board.addDataProvider(LayoutKeys.TARGET_GROUP_KEY, provider(Map.of(e1, group, e2, group)));
        // A descriptor provider for e1 is installed as well, to check that the router puts the
        // caller's provider back.
        DataProvider descriptors = provider(Map.of(e1, router.getDefaultDescriptor()));
        board.addDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY, descriptors);
        router.route(board);
        // the caller's descriptors are back in place
        assertSame(descriptors, board.getDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY));
        // Routing does not reverse the edge.
        assertSame(t, e1.target());
        List<Point> p1 = path(e1), p2 = path(e2);
        Point a = p1.get(p1.size() - 1), b = p2.get(p2.size() - 1);
        assertEquals(a.x, b.x);
        assertEquals(a.y, b.y);
        // The points before the shared end have equal y, so both last legs run on one horizontal
        // line.
        assertEquals(p1.get(p1.size() - 2).y, p2.get(p2.size() - 2).y);
    }

    /** A source and a target with a node between them and one below it, 8 apart: less than twice the clearance. */
    private Edge detour() {
        Node s = node(0, 0, 40, 40), t = node(240, 0, 40, 40);
        node(120, 48, 40, 30);
        node(120, -30, 40, 70);
        return board.createEdge(s, t);
    }

    private double maxY(Edge e) {
        return path(e).stream().mapToDouble(p -> p.y).max().getAsDouble();
    }

    @Test
    void nodeCrossingPenaltyMakesTheRouteGoRound() {
        Edge e = detour();
        Penalties p = quiet();
        router.route(board);
        // With every weight zero, the route is a straight two-point line through the node between
        // the ends.
        assertEquals(2, path(e).size());
        // Raising the weight alone changes nothing; the call to cost below routes the board again.
        p.setNodeCrossing(1000);
        // going round crosses no node; entering its own target is no crossing either
        assertTrue(cost(e) < 1000);
        assertTrue(path(e).size() > 2);
    }

    @Test
    void theDefaultsRouteRoundANodeBetweenTheEnds() {
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40), m = node(150, -30, 40, 100);
        Edge e = board.createEdge(s, t);
        router.route(board);
        assertFalse(crosses(e, m));
    }

    @Test
    void nodeEdgeDistancePenaltyKeepsTheRouteAwayFromNodes() {
        Edge e = detour();
        quiet().setNodeCrossing(1000);
        router.route(board);
        // With only node crossing on, the path goes below y 40, through the 8-wide gap or round
        // the lower node.
        assertTrue(maxY(e) > 40);
        // The node-edge penalty keeps every point at or above y 40, out of that narrow gap.
        router.getConfig().setNodeEdgePenalty(1000);
        router.route(board);
        assertTrue(maxY(e) <= 40);
    }

    /** Whether a bend of the edge lies within the clearance (5) of a node. */
    private boolean bendsNearANode(Edge e) {
        for (Object o : board.getEdgeLayout(e).getBends()) {
            Point b = (Point) o;
            for (NodeCursor c = board.nodes(); c.ok(); c.next()) {
                Rect r = board.boundsOf(c.node());
                if (b.x > r.x - 5 && b.x < r.x + r.width + 5 && b.y > r.y - 5 && b.y < r.y + r.height + 5) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void nodeEdgeBendPenaltyKeepsBendsOutOfTheClearance() {
        Edge e = detour();
        Penalties p = quiet();
        p.setNodeCrossing(1000);
        router.route(board);
        // Bends are checked against every node, including the edge's own ends.
        assertTrue(bendsNearANode(e));
        p.setNodeEdgeBend(100);
        router.route(board);
        assertFalse(bendsNearANode(e));
    }

    @Test
    void nodeCornerPenaltyKeepsThePortOffTheCorners() {
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40);
        // The node at x 150..190, y 10..70 blocks every straight line from y 10 down, so the
        // crossing penalty alone gives a straight route at y 5.
        node(150, 10, 40, 60);
        Edge e = board.createEdge(s, t);
        Penalties p = quiet();
        p.setNodeCrossing(1000);
        router.getDefaultDescriptor().setMinNodeCornerDistance(10);
        router.route(board);
        // straight over the node between, 5 below the source's corner
        assertEquals(5, path(e).get(0).y);
        // With corner distance 10 and penalty 100, the port moves into y 10..30, at least 10 from
        // both corners of the 40-high side.
        p.setMinNodeCornerDistancePenalty(100);
        router.route(board);
        double y = path(e).get(0).y;
        assertTrue(y >= 10 && y <= 30);
    }

    @Test
    void nodeCornerPenaltyMeasuresTheSourcePortAgainstTheSource() {
        // the target lies 25 lower; the source keeps its own corner-free stretch (y 10..30)
        Node s = node(0, 0, 40, 40), t = node(300, 25, 40, 40);
        Edge e = board.createEdge(s, t);
        quiet().setMinNodeCornerDistancePenalty(100);
        router.getDefaultDescriptor().setMinNodeCornerDistance(10);
        router.route(board);
        Point a = path(e).get(0);
        // x 40 means the port is on the right side and is checked on y; otherwise it is on the top
        // or bottom and is checked on x.
        assertTrue(a.x == 40 ? a.y >= 10 && a.y <= 30 : a.x >= 10 && a.x <= 30);
    }

    @Test
    void groupCrossingPenaltyMakesTheRouteGoRoundAGroup() {
        // g (x 100..200, y -50..90) blocks the straight way, and PARENT_KEY makes it the parent of
        // c, which lies inside it.
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40), g = node(100, -50, 100, 140), c = node(120, 60, 20, 20);
        Edge e = board.createEdge(s, t);
        board.addDataProvider(ObstacleMap.PARENT_KEY, provider(Map.of(c, g)));
        Penalties p = quiet();
        router.route(board);
        // With the group weight zero, the straight line passes through g.
        assertTrue(crosses(e, g));
        p.setGroupCrossing(1000);
        router.route(board);
        assertFalse(crosses(e, g));
    }

    @Test
    void labelCrossingPenaltyMakesTheRouteAvoidLabels() {
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40), l = node(150, 100, 20, 20);
        Edge e = board.createEdge(s, t);
        // the labels of l fill the room from its top up to y 0, across the straight way
        board.addDataProvider(LabelMargin.KEY, provider(Map.of(l, new LabelMargin(100, 0, 0, 0))));
        quiet();
        router.route(board);
        // With the label weight zero, the straight line runs through the label room.
        assertEquals(2, path(e).size());
        router.getDefaultDescriptor().setLabelPenalty(1000);
        router.route(board);
        assertTrue(path(e).size() > 2);
    }

    @Test
    void minEdgeDistancePenaltySendsAnEdgeRoundAGapWithRoomForOne() {
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40);
        // The two obstacles leave a gap from y 4 to 12, 8 wide, between x 150 and 190.
        node(150, -100, 40, 104);
        node(150, 12, 40, 100);
        Edge first = board.createEdge(s, t), e = board.createEdge(s, t);
        Penalties p = quiet();
        p.setNodeCrossing(1000);
        router.getDefaultDescriptor().setEdgePenalty(1);
        router.route(board);
        // Without the distance penalty, both parallel edges leave s at the same y.
        assertEquals(path(first).get(0).y, path(e).get(0).y);
        // With it, only the first edge keeps the straight line through the gap, and the second
        // edge bends round.
        p.setMinEdgeDistance(1000);
        router.route(board);
        assertEquals(2, path(first).size());
        assertTrue(path(e).size() > 2);
    }

    @Test
    void parallelEdgesTakeDistinctLines() {
        Node s = node(0, 0, 40, 10), t = node(200, 0, 40, 10);
        List<Edge> edges = List.of(board.createEdge(s, t), board.createEdge(s, t), board.createEdge(s, t));
        router.route(board);
        // The three edges between the same pair of 10-high nodes leave s at three distinct y
        // values.
        assertEquals(3, edges.stream().map(e -> path(e).get(0).y).distinct().count());
    }

    @Test
    void portCandidatesChooseTheSidesTheEdgeLeavesAndEnters() {
        Node s = node(0, 0, 40, 40), t = node(300, 0, 40, 40);
        Edge e = board.createEdge(s, t);
        // The single candidate used for both ends puts both ports on y 0, the nodes' top border.
        List north = List.of(new Criterion(1, 0, 0, 0, false));
        board.addDataProvider(Criterion.SOURCE_CANDIDATES, provider(Map.of(e, north)));
        board.addDataProvider(Criterion.TARGET_CANDIDATES, provider(Map.of(e, north)));
        router.route(board);
        List<Point> p = path(e);
        assertEquals(0, p.get(0).y);
        assertEquals(0, p.get(p.size() - 1).y);
    }

    @Test
    void aSelfLoopGoesRoundACornerOfItsNode() {
        Node s = node(100, 60, 40, 40);
        Edge e = board.createEdge(s, s);
        router.route(board);
        List<Point> p = path(e);
        Rect r = board.boundsOf(s);
        // The loop has five points: two ports and three bends.
        assertEquals(5, p.size());
        assertTrue(onBorder(p.get(0), r));
        assertTrue(onBorder(p.get(4), r));
        // out by a side and back by a neighbouring one, with every bend outside the node
        boolean outAtX = p.get(0).x == r.x || p.get(0).x == r.x + r.width;
        boolean backAtX = p.get(4).x == r.x || p.get(4).x == r.x + r.width;
        // One end lies on a left or right side and the other does not, so the two sides are
        // neighbours.
        assertNotEquals(outAtX, backAtX);
        for (int i = 1; i < 4; i++) {
            // Each bend is tested as a zero-size rect, which must not lie inside the node.
            assertFalse(r.contains(new Rect(p.get(i).x, p.get(i).y, 0, 0)));
        }
    }

    @Test
    void crossingWeightMakesTheRouteGoRoundAnEarlierEdge() {
        Node w = node(0, 100, 40, 40), east = node(300, 100, 40, 40), n = node(150, -100, 40, 40), so = node(150, 300, 40, 40);
        // first runs horizontally at the height of w and east, while e runs vertically from n
        // above to so below, across that line.
        Edge first = board.createEdge(w, east);
        Edge e = board.createEdge(n, so);
        quiet().setNodeCrossing(1000);
        router.route(board);
        // With the crossing weight off, e goes straight across first.
        assertEquals(2, path(e).size());
        router.getConfig().setCrossingWeight(1000);
        router.route(board);
        // first's port y is used as the height of its horizontal line.
        double y = path(first).get(0).y;
        List<Point> p = path(e);
        for (int i = 0; i + 1 < p.size(); i++) {
            Point a = p.get(i), b = p.get(i + 1);
            // a leg across the first edge's line passes it beyond its ends
            assertTrue(Math.min(a.y, b.y) >= y || Math.max(a.y, b.y) <= y || a.x < 40 || a.x > 300);
        }
    }
}
