package app.diagram.snap;

import layout.Board;
import layout.LabelMargin;
import app.diagram.obstacle.ObstacleMap;
import app.geom.Rect;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.CountMap;
import app.reflect.EdgeCursor;
import app.binding.Maps;

import java.util.HashMap;

public class Session {

    private final Flags config;
    private final Board board;
    private final ObstacleMap hierarchy;
    private CountMap states;
    private long startTime;

    public Session(Board board, ObstacleMap hierarchy, Flags config) {
        this.board = board;
        this.hierarchy = hierarchy;
        this.config = config;
    }

    public Board getSource() {
        return this.board;
    }

    public ObstacleMap getTarget() {
        return this.hierarchy;
    }

    public Flags getConfig() {
        return this.config;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Counts from the last setStartTime and never goes below 0. Before that call the start is 0,
     * so the elapsed time is the whole epoch time.
     */
    public long getRemainingTime() {
        long elapsed = System.currentTimeMillis() - this.startTime;
        return Math.max(0, this.config.getTimeLimit() - elapsed);
    }

    PinSet findState(Edge edge) {
        return (PinSet) getStateMap().get(edge);
    }

    /**
     * Built lazily on first lookup, with one PinSet per edge on the board at that moment. Edges
     * added later get null from findState.
     */
    private CountMap getStateMap() {
        if (this.states == null) {
            this.states = Maps.createCountMap();
            EdgeCursor it = this.board.edgeCursor();
            while (it.hasNext()) {
                Edge edge = it.current();
                this.states.put(edge, new PinSet(edge));
                it.next();
            }
        }
        return this.states;
    }

    private EdgeRouter router;
    private CellGraph grid;
    private final HashMap routes = new HashMap();

    /** The router that runs this session. */
    public EdgeRouter getRouter() {
        return this.router;
    }

    void setRouter(EdgeRouter router) {
        this.router = router;
    }

    public Board getBoard() {
        return this.board;
    }

    /** The cells of the partition the edges are routed through. */
    CellGraph getGrid() {
        return this.grid;
    }

    void setGrid(CellGraph grid) {
        this.grid = grid;
    }

    /** The route fixed for the edge in this session, or null. */
    Route findRoute(Edge edge) {
        return (Route) this.routes.get(edge);
    }

    Route getRoute(Edge edge) {
        return findRoute(edge);
    }

    void setRoute(Edge edge, Route route) {
        this.routes.put(edge, route);
    }

    /**
     * The room an edge keeps off the node: its bounds grown by the clearance on every side plus
     * its label margins. Width 10 with clearance 2 and margins 3 and 1 gives 18.
     */
    Rect clearanceOf(Node node) {
        return LabelMargin.of(this.board, node).around(this.board.boundsOf(node), this.config.getClearance());
    }

    /** The PinSet of the edge at the index in the board's edge order. */
    PinSet pinsFor(int index) {
        EdgeCursor it = this.board.edgeCursor();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return findState(it.current());
    }

    /** The edge's index in the board's edge order, or -1. */
    int indexOf(Edge edge) {
        int i = 0;
        for (EdgeCursor it = this.board.edgeCursor(); it.hasNext(); it.next(), i++) {
            if (it.current() == edge) {
                return i;
            }
        }
        return -1;
    }
}
