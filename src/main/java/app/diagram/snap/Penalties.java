package app.diagram.snap;

/**
 * The weights of the cost terms. A weight of 0 switches its term off.
 */
public class Penalties {
    /**
     * Charged on entering a node, once for the step and once for the move: far above the length
     * of any usual detour, so a route goes round a node whenever it can.
     */
    private double nodeCrossing = 10000;
    private double groupCrossing = 20;
    private double minEdgeDistance = 10;
    private double nodeEdgeBend = 5;
    private double minNodeCornerDistancePenalty = 5;
    private double groupPenalty = 5;

    public double getNodeCrossing() {
        return this.nodeCrossing;
    }

    public void setNodeCrossing(double v) {
        this.nodeCrossing = v;
    }

    public double getGroupCrossing() {
        return this.groupCrossing;
    }

    public void setGroupCrossing(double v) {
        this.groupCrossing = v;
    }

    public double getMinEdgeDistance() {
        return this.minEdgeDistance;
    }

    public void setMinEdgeDistance(double v) {
        this.minEdgeDistance = v;
    }

    public double getNodeEdgeBend() {
        return this.nodeEdgeBend;
    }

    public void setNodeEdgeBend(double v) {
        this.nodeEdgeBend = v;
    }

    public double getMinNodeCornerDistancePenalty() {
        return this.minNodeCornerDistancePenalty;
    }

    public void setMinNodeCornerDistancePenalty(double v) {
        this.minNodeCornerDistancePenalty = v;
    }

    /** The cost of a grouped edge's step off the group's shared bends. */
    public double getGroupPenalty() {
        return this.groupPenalty;
    }

    public void setGroupPenalty(double v) {
        this.groupPenalty = v;
    }

    public Penalties copy() {
        Penalties p = new Penalties();
        p.nodeCrossing = this.nodeCrossing;
        p.groupCrossing = this.groupCrossing;
        p.minEdgeDistance = this.minEdgeDistance;
        p.nodeEdgeBend = this.nodeEdgeBend;
        p.minNodeCornerDistancePenalty = this.minNodeCornerDistancePenalty;
        p.groupPenalty = this.groupPenalty;
        return p;
    }
}
