package app.diagram.snap;

/**
 * The settings of a routing run (the Session's configuration). The static switches stay false.
 */
public class Flags {
    static final boolean ACTIVE = false;
    static final boolean RELEASE = false;
    /** Key of the board's CountMap from an edge to the list of its ChainPlacers. */
    static final Object CHAIN_KEY = "app.diagram.snap.Flags.CHAIN_KEY";

    private final long timeLimit = 30000;
    private final double margin = 5;
    private final double clearance = 5;
    private double crossingWeight = 1;
    private double bendPenalty = 1;
    private double nodeEdgePenalty = 1;
    private final double punishLimit = 50;
    private double punishScale = 10;
    private Object routeFilter;

    /** Milliseconds a run may take. */
    public long getTimeLimit() {
        return this.timeLimit;
    }

    /** Free space kept between edges and around the target. */
    public double getMargin() {
        return this.margin;
    }

    /** Distance kept between edges and nodes. */
    public double getClearance() {
        return this.clearance;
    }

    public double getCrossingWeight() {
        return this.crossingWeight;
    }

    public void setCrossingWeight(double crossingWeight) {
        this.crossingWeight = crossingWeight;
    }

    public double getBendPenalty() {
        return this.bendPenalty;
    }

    public void setBendPenalty(double bendPenalty) {
        this.bendPenalty = bendPenalty;
    }

    public double getNodeEdgePenalty() {
        return this.nodeEdgePenalty;
    }

    public void setNodeEdgePenalty(double nodeEdgePenalty) {
        this.nodeEdgePenalty = nodeEdgePenalty;
    }

    public double getPunishLimit() {
        return this.punishLimit;
    }

    public double getPunishScale() {
        return this.punishScale;
    }

    public void setPunishScale(double punishScale) {
        this.punishScale = punishScale;
    }

    /** When set, the minimum edge distance applies even with a zero edge penalty. */
    public Object getRouteFilter() {
        return this.routeFilter;
    }

    public void setRouteFilter(Object routeFilter) {
        this.routeFilter = routeFilter;
    }
}
