package app.diagram.snap;

/**
 * A candidate with its cost, the interval it occupies and the group it belongs to.
 */
class ScoredNode {
    private final Object group;
    private final double cost;
    private final Interval interval;

    ScoredNode(Object group, double cost, Interval interval) {
        this.group = group;
        this.cost = cost;
        this.interval = interval;
    }

    Object getGroup() {
        return this.group;
    }

    double getCost() {
        return this.cost;
    }

    Interval getInterval() {
        return this.interval;
    }
}
