package app.diagram.snap;

import layout.Board;
import app.diagram.obstacle.ObstacleMap;
import app.reflect.Edge;
import app.reflect.CountMap;
import app.reflect.EdgeCursor;
import app.binding.Maps;

public class Session {

    private final Flags config;
    private final Board source;
    private final ObstacleMap target;
    private CountMap states;
    private long startTime;

    public Session(Board source, ObstacleMap target, Flags config) {
        this.source = source;
        this.target = target;
        this.config = config;
    }

    public Board getSource() {
        return this.source;
    }

    public ObstacleMap getTarget() {
        return this.target;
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
            EdgeCursor it = this.source.edgeCursor();
            while (it.hasNext()) {
                Edge edge = it.current();
                this.states.put(edge, new PinSet(edge));
                it.next();
            }
        }
        return this.states;
    }
}
