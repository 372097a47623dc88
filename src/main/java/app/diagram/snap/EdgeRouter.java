package app.diagram.snap;

import app.diagram.obstacle.ObstacleMap;
import app.binding.Maps;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import layout.Board;
import layout.LayoutKeys;
import layout.NodePorts;
import layout.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Routes the edges of a Board orthogonally around its nodes. The plane is cut into cells, the
 * edges are taken in NetPriorityComparator order, and each edge gets the cheapest chain of cell
 * moves from its source cells to its target cells. The cost of a move is its length, a bend
 * charge and the sum of the cost terms, each weighted by the edge's descriptor and the Flags.
 * The chosen moves are snapped to the Grid on lines that the cells' Projectors report free of
 * earlier edges, registered in those Projectors and written as bends to the Board's edge layouts.
 */
public class EdgeRouter {

    /**
     * Key of the per-edge descriptor provider; EdgeGroupRouter installs its map under the same key.
     */
    public static final String EDGE_LAYOUT_DESCRIPTOR_DPKEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";
    private static final double BEND_COST = 2.0;
    private static final double PAD = 20.0;

    private final LabelPlacementSettings defaultDescriptor = new LabelPlacementSettings();
    private final Flags config = new Flags();
    private Grid grid = new Grid(0.0, 0.0, 5.0);
    private Comparator comparator;
    private Board board;
    private List routed = Collections.EMPTY_LIST;
    /** Coordinate chosen for the run through each routed node, so edges sharing nodes share the line. */
    private final HashMap coords = new HashMap();

    public LabelPlacementSettings getDefaultDescriptor() {
        return this.defaultDescriptor;
    }

    public Flags getConfig() {
        return this.config;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    /**
     * The edge's own descriptor from the descriptor provider, else the default one.
     */
    public LabelPlacementSettings getDescriptor(Edge edge) {
        DataProvider descriptors = this.board == null ? null : this.board.getDataProvider(EDGE_LAYOUT_DESCRIPTOR_DPKEY);
        Object descriptor = descriptors == null ? null : descriptors.get(edge);
        return descriptor != null ? (LabelPlacementSettings) descriptor : this.defaultDescriptor;
    }

    /**
     * The order in which the current run routes edges.
     */
    public Comparator getComparator() {
        return this.comparator;
    }

    /**
     * True when the edge is routed in the current run.
     */
    public boolean check(Edge edge, Board board) {
        return board == this.board && this.routed.contains(edge);
    }

    /**
     * Routes every edge of the board and replaces its bends. Returns the routes in routing order;
     * an edge without a path within the time limit keeps its layout and has no route.
     */
    public List route(Board board) {
        this.board = board;
        this.coords.clear();
        Session session = new Session(board, new ObstacleMap(board), this.config);
        session.setRouter(this);
        session.setStartTime(System.currentTimeMillis());
        CellGraph cells = new CellGraph(board, this.config.getClearance(), PAD + 2 * this.config.getMargin());
        session.setGrid(cells);
        for (Object c : cells.getCells()) {
            ((LayerNode) c).setProjector(new Projector((LayerNode) c, this.config.getMargin(), this.grid));
        }
        List edges = new ArrayList();
        for (EdgeCursor c = board.edges(); c.ok(); c.next()) {
            edges.add(c.edge());
        }
        this.comparator = new NetPriorityComparator(board, session);
        Collections.sort(edges, this.comparator);
        this.routed = edges;
        List terms = new ArrayList(Arrays.asList(new PenaltyBase[]{new NodeCrossingPenalty(),
                new NodeEdgeDistancePenalty(), new NodeEdgeBendPenalty(), new NodeCornerPenalty(),
                new GroupCrossingPenalty(), new LabelCrossingPenalty(), new MinEdgeDistancePenalty(),
                new SelfLoopBendPenalty(), new CrossingCostModel(), new CrossingHeuristic()}));
        if (board.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY) != null
                || board.getDataProvider(LayoutKeys.TARGET_GROUP_KEY) != null) {
            terms.add(new EdgeGroupRouter());
        }
        LayoutContext ctx = new LayoutContext(session, edges);
        List routes = new ArrayList();
        board.addDataProvider(Flags.CHAIN_KEY, Maps.create());
        try {
            for (Object t : terms) {
                ((PenaltyBase) t).setContext(session);
            }
            for (Object t : terms) {
                ((PenaltyBase) t).setGraphLayer(ctx);
            }
            for (int i = 0; i < edges.size(); i++) {
                Edge edge = (Edge) edges.get(i);
                List sources = cells.query(shrink(board.boundsOf(edge.getSource())));
                List targets = cells.query(shrink(board.boundsOf(edge.getTarget())));
                ctx.setEdge(edge, session.indexOf(edge), getDescriptor(edge), sources, targets);
                for (Object t : terms) {
                    ((PenaltyBase) t).onLayerStart(ctx);
                }
                for (Object t : terms) {
                    ((PenaltyBase) t).prepare(ctx);
                }
                List starts = new ArrayList();
                for (Object c : sources) {
                    PathNode start = new PathNode((LayerNode) c);
                    start.setSource(true);
                    starts.add(start);
                }
                for (Object t : terms) {
                    ((PenaltyBase) t).configure(starts);
                }
                PathNode end = search(ctx, cells, terms, starts, sources, targets);
                if (end != null) {
                    List path = new ArrayList();
                    for (PathNode n = end; n != null; n = n.getPrevious()) {
                        path.add(0, n);
                    }
                    Route route = new Route(edge, path, end.getCost());
                    place(board, edge, path);
                    session.setRoute(edge, route);
                    routes.add(route);
                    ctx.getPathData().put(edge, route);
                }
                for (Object t : terms) {
                    ((PenaltyBase) t).onLayerStop(ctx);
                }
            }
            for (Object t : terms) {
                ((PenaltyBase) t).onLayerReady(ctx);
            }
        } finally {
            for (Object t : terms) {
                ((PenaltyBase) t).reset();
            }
            board.removeDataProvider(Flags.CHAIN_KEY);
            this.board = null;
            this.routed = Collections.EMPTY_LIST;
        }
        return routes;
    }

    private static Rect shrink(Rect r) {
        return new Rect(r.getX() + 2e-6, r.getY() + 2e-6, r.getWidth() - 4e-6, r.getHeight() - 4e-6);
    }

    /**
     * Cheapest path from the start nodes into a target cell, found with the EventQueue ordered by
     * cost plus the distance left to the target box, which no path can undercut. A node in a
     * target cell ends the path and is not expanded; a path never turns back on itself, never
     * moves between two source cells and leaves and enters its end nodes only where their port
     * candidates allow.
     */
    private PathNode search(LayoutContext ctx, CellGraph cells, List terms, List starts, List sources, List targets) {
        EventQueue queue = new EventQueue();
        HashMap best = new HashMap();
        PinSet pins = ctx.getSession().findState(ctx.getEdge());
        for (Object o : starts) {
            PathNode n = (PathNode) o;
            PathNode p = n.getPrevious();
            double cost = 0.0;
            if (p != null && !allows(pins, p.getCell(), n.getCell(), n.getSpan(), sources, targets)) {
                continue;
            }
            if (p != null) {
                // an added start pays the length of the path behind it and its own move, unless that
                // move is placed already: a step of an earlier route that the edge's group shares
                BendType bend = new BendType(ctx.getEdge(), p.getCell(), p.getSpan() != null ? p.getSpan() : n.getSpan(),
                        n.getSpan(), p.getSide(), n.getSide(), 0);
                boolean placed = n.getBend() != null;
                if (!placed) {
                    n.setPort(bend);
                }
                n.setSource(sources.contains(n.getCell()));
                n.setEndpoint(touches(ctx.getTargetLayer(), n.getCell()));
                n.setTerminal(targets.contains(n.getCell()));
                cost = length(p) + stepCost(p, n) + nodeCost(ctx, terms, n)
                        + (placed ? 0.0 : moveCosts(terms, p, n.getCell(), new DirectedSpan[]{n.getSpan()}, new BendType[]{bend})[0]);
            }
            n.setCost(cost);
            best.put(keyOf(n), n);
            queue.enqueue(n, cost + toTarget(ctx, n));
        }
        Session session = ctx.getSession();
        while (!queue.isEmpty() && session.getRemainingTime() > 0) {
            PathNode u = queue.poll();
            LayerNode cell = u.getCell();
            if (u.getPrevious() != null && targets.contains(cell)
                    && !targets.contains(u.getPrevious().getCell())) {
                return u;
            }
            if (u.getPrevious() != null && targets.contains(cell)) {
                continue;
            }
            for (Object o : cells.getNeighbors(cell)) {
                LayerNode to = (LayerNode) o;
                if (sources.contains(cell) && sources.contains(to) && !targets.contains(to)) {
                    continue;
                }
                DirectedSpan border = cells.border(cell, to);
                Side side = sideOf(border);
                if ((u.getSide() != null && side == u.getSide().opposite()) || !allows(pins, cell, to, border, sources, targets)) {
                    continue;
                }
                List spans = new ArrayList();
                spans.add(border);
                ctx.addCornerPoints(u, to, border, spans);
                int k = spans.size();
                DirectedSpan[] entries = (DirectedSpan[]) spans.toArray(new DirectedSpan[k]);
                BendType[] bends = new BendType[k];
                for (int i = 0; i < k; i++) {
                    bends[i] = new BendType(ctx.getEdge(), cell, u.getSpan() != null ? u.getSpan() : entries[i], entries[i], u.getSide(), side, 0);
                }
                double[] sum = moveCosts(terms, u, to, entries, bends);
                for (int i = 0; i < k; i++) {
                    PathNode w = new PathNode(to);
                    w.setPrevious(u);
                    w.setSpan(entries[i]);
                    w.setSide(side);
                    w.setPort(bends[i]);
                    w.setSource(sources.contains(to));
                    w.setEndpoint(touches(ctx.getTargetLayer(), to));
                    w.setTerminal(targets.contains(to));
                    ctx.place(w, CostListener.PLACE_CENTER);
                    if (w.isBlocked()) {
                        continue;
                    }
                    double cost = u.getCost() + stepCost(u, w) + sum[i] + nodeCost(ctx, terms, w);
                    Object key = keyOf(w);
                    PathNode old = (PathNode) best.get(key);
                    if (old != null && old.getCost() <= cost) {
                        continue;
                    }
                    if (old != null && queue.contains(old)) {
                        queue.remove(old);
                    }
                    w.setCost(cost);
                    best.put(key, w);
                    queue.enqueue(w, cost + toTarget(ctx, w));
                }
            }
        }
        return null;
    }

    /**
     * Whether a move from one cell into the other through span that leaves the source node or
     * enters the target node crosses a side that one of that end's port candidates allows; an end
     * without candidates allows every side.
     */
    private static boolean allows(PinSet pins, LayerNode from, LayerNode to, DirectedSpan span, List sources, List targets) {
        if (sources.contains(from) && !sources.contains(to) && !pins.getPins(true).isEmpty()
                && pins.findPins(from, to, span, true).isEmpty()) {
            return false;
        }
        return !(targets.contains(to) && !targets.contains(from) && !pins.getPins(false).isEmpty()
                && pins.findPins(from, to, span, false).isEmpty());
    }

    /**
     * The terms' costs of the moves from u into the cell through each span, each term writing into
     * a zeroed array of its own.
     */
    private static double[] moveCosts(List terms, PathNode u, LayerNode to, DirectedSpan[] spans, BendType[] bends) {
        int k = spans.length;
        double[] sum = new double[k];
        double[] part = new double[k];
        double[] bound = new double[k];
        Arrays.fill(bound, Double.MAX_VALUE);
        for (Object t : terms) {
            Arrays.fill(part, 0.0);
            ((PenaltyBase) t).computeCosts(u, to, spans, bends, part, bound);
            for (int i = 0; i < k; i++) {
                sum[i] += part[i];
            }
        }
        return sum;
    }

    /**
     * Manhattan distance from the middle of n's span to the box of the target cells.
     */
    private static double toTarget(LayoutContext ctx, PathNode n) {
        LayerNode t = ctx.getTargetLayer();
        double x = midX(n);
        double y = midY(n);
        return Math.max(0, Math.max(t.getMinX() - x, x - t.getMaxX())) + Math.max(0, Math.max(t.getMinY() - y, y - t.getMaxY()));
    }

    /**
     * Length and bend charges of the path up to n.
     */
    private static double length(PathNode n) {
        double sum = 0.0;
        for (; n.getPrevious() != null; n = n.getPrevious()) {
            sum += stepCost(n.getPrevious(), n);
        }
        return sum;
    }

    /**
     * Length of the move plus the bend charge when it turns.
     */
    private static double stepCost(PathNode u, PathNode w) {
        return distance(u, w) + (u.getSide() == null || u.getSide() == w.getSide() ? 0.0 : BEND_COST);
    }

    private static double nodeCost(LayoutContext ctx, List terms, PathNode n) {
        double cost = 0.0;
        for (Object o : terms) {
            PenaltyBase t = (PenaltyBase) o;
            cost += t.computeCost(n);
            if (t.isApplicable(n)) {
                cost += t.computeBaseCost(n);
            }
        }
        return cost;
    }

    /**
     * A search state: the cell, the side it was entered from and the entry span.
     */
    private static Object keyOf(PathNode n) {
        DirectedSpan s = n.getSpan();
        return Arrays.asList(n.getCell(), n.getSide(), s == null ? null : Arrays.asList(s.getMin(), s.getMax()));
    }

    /**
     * True when the cell lies in the box or shares a border stretch with it.
     */
    private static boolean touches(LayerNode box, LayerNode c) {
        double w = Math.min(box.getMaxX(), c.getMaxX()) - Math.max(box.getMinX(), c.getMinX());
        double h = Math.min(box.getMaxY(), c.getMaxY()) - Math.max(box.getMinY(), c.getMinY());
        return w >= -1e-6 && h >= -1e-6 && w + h > 1e-6;
    }

    private static Side sideOf(DirectedSpan border) {
        if (border.isHorizontal()) {
            return border.isForward() ? Side.SOUTH : Side.NORTH;
        }
        return border.isForward() ? Side.EAST : Side.WEST;
    }

    /**
     * Manhattan distance between the middles of the two entry spans, or the cell centre for a node
     * without one.
     */
    private static double distance(PathNode a, PathNode b) {
        return Math.abs(midX(a) - midX(b)) + Math.abs(midY(a) - midY(b));
    }

    private static double midX(PathNode n) {
        DirectedSpan s = n.getSpan();
        if (s == null) {
            return (n.getCell().getMinX() + n.getCell().getMaxX()) / 2;
        }
        return s.isHorizontal() ? (s.getMin() + s.getMax()) / 2 : s.getPosition();
    }

    private static double midY(PathNode n) {
        DirectedSpan s = n.getSpan();
        if (s == null) {
            return (n.getCell().getMinY() + n.getCell().getMaxY()) / 2;
        }
        return s.isHorizontal() ? s.getPosition() : (s.getMin() + s.getMax()) / 2;
    }

    /**
     * Fixes one coordinate per straight run of the path, replaces each new step's bend by one
     * through the points where the path crosses the borders, registers it in its cell's Projector,
     * lists the edge's end nodes among the EDGES of the path's cells and writes the polyline to the
     * edge's layout.
     */
    private void place(Board board, Edge edge, List path) {
        int k = path.size();
        if (k < 2) {
            return;
        }
        DataProvider groups = board.getDataProvider(Config.EDGE_GROUP_KEY);
        OrderedItemSet net = groups != null ? (OrderedItemSet) groups.get(edge) : null;
        double[] coord = new double[k];
        boolean[] known = new boolean[k];
        for (int m = 1; m < k; m++) {
            known[m] = this.coords.containsKey(node(path, m));
        }
        int i = 1;
        while (i < k) {
            Side side = node(path, i).getSide();
            double lo = -Double.MAX_VALUE;
            double hi = Double.MAX_VALUE;
            Double shared = null;
            int j = i;
            for (; j < k && node(path, j).getSide() == side; j++) {
                DirectedSpan s = node(path, j).getSpan();
                lo = Math.max(lo, s.getMin());
                hi = Math.min(hi, s.getMax());
                if (shared == null) {
                    shared = (Double) this.coords.get(node(path, j));
                }
            }
            DirectedSpan last = node(path, j - 1).getSpan();
            if (lo > hi) {
                lo = hi = (last.getMin() + last.getMax()) / 2;
            }
            boolean vertical = last.isHorizontal();
            List runCells = new ArrayList();
            for (int m = i - 1; m < j; m++) {
                runCells.add(node(path, m).getCell());
            }
            double c;
            if (shared != null && shared >= lo && shared <= hi) {
                c = shared;
            } else {
                Rect end = board.boundsOf(i == 1 ? edge.getSource() : edge.getTarget());
                double pref = vertical ? end.getX() + end.getWidth() / 2 : end.getY() + end.getHeight() / 2;
                if (i > 1 && j < k) {
                    pref = (lo + hi) / 2;
                }
                c = choose(lo, hi, pref, vertical, runCells, net);
            }
            for (int m = i; m < j; m++) {
                coord[m] = c;
                this.coords.put(node(path, m), c);
            }
            i = j;
        }
        List points = new ArrayList();
        points.add(pointAt(node(path, 1).getSpan().getPosition(), coord[1], node(path, 1).getSpan()));
        for (int m = 2; m < k; m++) {
            if (node(path, m).getSide() != node(path, m - 1).getSide()) {
                DirectedSpan s = node(path, m - 1).getSpan();
                points.add(s.isHorizontal() ? new Point(coord[m - 1], coord[m]) : new Point(coord[m], coord[m - 1]));
            }
        }
        DirectedSpan s = node(path, k - 1).getSpan();
        points.add(pointAt(s.getPosition(), coord[k - 1], s));
        DirectedSpan before = null;
        for (int m = 1; m < k; m++) {
            PathNode n = node(path, m);
            PathNode prev = node(path, m - 1);
            DirectedSpan s0 = n.getSpan();
            DirectedSpan at = new DirectedSpan(coord[m], coord[m], s0.getPosition(), s0.isHorizontal(), s0.isForward());
            if (!known[m]) {
                n.setPort(new BendType(edge, prev.getCell(), before != null ? before : at, at, prev.getSide(), n.getSide(), 0));
                prev.getCell().getProjector().addConstraint(n.getBend());
            }
            before = at;
        }
        for (Object o : path) {
            List ends = (List) ((PathNode) o).getCell().getAttribute(AttributeKeys.EDGES);
            for (Object end : new Object[]{edge.getSource(), edge.getTarget()}) {
                if (!ends.contains(end)) {
                    ends.add(end);
                }
            }
        }
        NodePorts layout = board.getEdgeLayout(edge);
        layout.clear();
        Point p = (Point) points.get(0);
        layout.setSourcePoint(new Point(p.x - board.getCenterX(edge.getSource()), p.y - board.getCenterY(edge.getSource())));
        for (int m = 1; m + 1 < points.size(); m++) {
            layout.getBends().add((Point) points.get(m));
        }
        p = (Point) points.get(points.size() - 1);
        layout.setTargetPoint(new Point(p.x - board.getCenterX(edge.getTarget()), p.y - board.getCenterY(edge.getTarget())));
    }

    private static PathNode node(List path, int i) {
        return (PathNode) path.get(i);
    }

    private static Point pointAt(double position, double coord, DirectedSpan s) {
        return s.isHorizontal() ? new Point(coord, position) : new Point(position, coord);
    }

    /**
     * The line of the run: the line that a run of its edge group already takes in one of the cells,
     * else the grid line nearest to pref that the Projectors of all the cells report free, first
     * among the lines a margin off the ends of [lo, hi], then among all lines in it; pref clamped
     * into the inner range when every line is taken.
     */
    private double choose(double lo, double hi, double pref, boolean vertical, List runCells, OrderedItemSet net) {
        double inset = Math.min(this.config.getMargin(), (hi - lo) / 2);
        Interval inner = new Interval(lo + inset, hi - inset);
        double c = net != null ? groupLine(new Interval(lo, hi), vertical, runCells, net) : Double.NaN;
        if (Double.isNaN(c)) {
            c = firstFree(inner, pref, vertical, runCells);
        }
        if (Double.isNaN(c)) {
            c = firstFree(new Interval(lo, hi), pref, vertical, runCells);
        }
        return Double.isNaN(c) ? inner.clamp(pref) : c;
    }

    /**
     * The line in the range of a slot of the net in one of the cells, or NaN: endpoints of one net
     * share their Projector slot.
     */
    private static double groupLine(Interval range, boolean vertical, List runCells, OrderedItemSet net) {
        for (Object cell : runCells) {
            Projector p = ((LayerNode) cell).getProjector();
            for (Object o : vertical ? Projector.getRightSetOf(p) : Projector.getLeftSetOf(p)) {
                Interval slot = ((BandEntry) o).range;
                if (((BandEntry) o).net == net && range.getMin() <= slot.getMin() && slot.getMax() <= range.getMax()) {
                    return slot.getMin();
                }
            }
        }
        return Double.NaN;
    }

    /**
     * The grid line in the range nearest to pref (pref clamped into the range when no line lies in
     * it) at which a run is free in every cell, or NaN.
     */
    private double firstFree(Interval range, double pref, boolean vertical, List runCells) {
        double first = this.grid.snapWithin(pref, range, vertical);
        List lines = new ArrayList();
        if (Double.isInfinite(first)) {
            lines.add(range.clamp(pref));
        }
        double step = this.grid.getSpacing();
        for (int n = 0; !Double.isInfinite(first) && n * step <= range.length(); n++) {
            for (int sign = n == 0 ? 1 : -1; sign <= 1; sign += 2) {
                double c = first + sign * n * step;
                if (c >= range.getMin() && c <= range.getMax()) {
                    lines.add(c);
                }
            }
        }
        DirectedSpan[] pins = new DirectedSpan[lines.size()];
        boolean[] untrimmed = new boolean[pins.length];
        for (int k = 0; k < pins.length; k++) {
            double c = (Double) lines.get(k);
            pins[k] = new DirectedSpan(c, c, 0, vertical);
            untrimmed[k] = true;
        }
        boolean[] free = new boolean[pins.length];
        Arrays.fill(free, true);
        for (Object cell : runCells) {
            boolean[] cellFree = ((LayerNode) cell).getProjector().computeFlagsInPlace(pins, untrimmed);
            for (int k = 0; k < pins.length; k++) {
                free[k] &= cellFree[k];
            }
        }
        for (int k = 0; k < pins.length; k++) {
            if (free[k]) {
                return pins[k].getMin();
            }
        }
        return Double.NaN;
    }
}
