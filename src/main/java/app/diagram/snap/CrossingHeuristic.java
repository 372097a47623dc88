package app.diagram.snap;

import app.geom.Rect;
import layout.LabelMargin;
import layout.Side;
import app.reflect.Node;
import app.table.LongPool;

import java.util.List;

/**
 * Heuristic cost model that penalises routes which intersect both the
 * source and target of an edge.  It is only active when the bounds of
 * the source and target blocks overlap within a small tolerance.
 */
class CrossingHeuristic extends PenaltyBase implements CostListener {
    /** Tolerance used when comparing box extents to avoid rounding issues. */
    private static final double EPSILON = 1e-06D;
    /** Flag indicating whether the heuristic applies to this layer. */
    private boolean active;
    /** Margin used when expanding box dimensions. */
    private double margin;
    /** X interval of the target block bounds. */
    private Interval targetX;
    /** Y interval of the target block bounds. */
    private Interval targetY;
    /** X interval of the target block expanded by margin and label margins. */
    private Interval expandedX;
    /** Y interval of the target block expanded by margin and label margins. */
    private Interval expandedY;
    /** Penalty assigned when intersecting both source and target. */
    private double penalty;
    private static final long CONFIG_KEY =
        LongPool.combine(-7080917099040329797L, 8691726404758673236L, null)
            .advance(247203383271936L);

    /**
     * Binds the heuristic to a configuration context and captures
     * the routing margin used for expanded bounds.
     */
    protected void setContext(Session sess) {
        super.setContext(sess);
        // The margin is captured when the context is set, so prepare uses the value from that
        // moment.
        this.margin = this.getContext().getConfig().getMargin();
    }

    /**
     * Clears the cached intervals.
     */
    protected void reset() {
        super.reset();
        // All four intervals are cleared together. prepare rebuilds them only when the boxes
        // overlap.
        this.targetX = this.targetY = null;
        this.expandedX = this.expandedY = null;
    }

    /**
     * Prepares intervals and a penalty value if the heuristic is
     * applicable.  The expanded intervals add the margin and the label
     * margins of the edge's target to the target block bounds.
     */
    protected void prepare(LayoutContext context) {
        // When the boxes do not overlap, the intervals and the penalty are not rebuilt. No cost is
        // charged, since computeBaseCost checks active first.
        this.active = this.boxesOverlap();
        if (this.active) {
            final Rect boundsT = context.getTargetBlock().getBounds();
            final LabelMargin marginT =
                    LabelMargin.of(this.getContext().getSource(), context.getEdge().getTarget());
            this.targetX = new Interval(boundsT.getX(),
                    boundsT.getX() + boundsT.getWidth());
            this.targetY = new Interval(boundsT.getY(),
                    boundsT.getY() + boundsT.getHeight());
            // Left and bottom label margins extend the low ends, and right and top extend the high
            // ends. For example, x 10, width 20, margin 5 and label margins 2 and 3 give [3, 38].
            this.expandedX = new Interval(boundsT.getX() -
                    this.margin - marginT.left,
                    boundsT.getX() + boundsT.getWidth() + this.margin +
                            marginT.right);
            this.expandedY = new Interval(boundsT.getY() -
                    this.margin - marginT.bottom,
                    boundsT.getY() + boundsT.getHeight() + this.margin +
                            marginT.top);
            // The penalty is twice the punish scale, capped at the punish limit. For example,
            // scale 40 and limit 50 give 50.
            this.penalty = Math.min(context.getSession().getConfig().getPunishLimit(),
                    2 * context.getSession().getConfig().getPunishScale());
        }
        /* register this listener while active */
        if (this.active) context.listeners().register(this);
    }

    /**
     * Unregisters this listener when a new layer begins.
     */
    protected void onLayerStart(LayoutContext context) {
        super.onLayerStart(context);
        this.getGraphLayer().listeners().unregister(this);
    }

    /**
     * Unregisters this listener when a layer stops.
     */
    protected void onLayerStop(LayoutContext context) {
        super.onLayerStop(context);
        this.getGraphLayer().listeners().unregister(this);
    }

    /**
     * Returns the penalty when the heuristic is active, the successor of
     * the node is missing or not terminal, and the node touches the
     * target node, lies within bounds and reaches the target; otherwise 0.
     */
    protected double computeBaseCost(PathNode node) {
        long key = CONFIG_KEY ^ 0x6a78bcd21954L;
        // Evaluation stops at the first false condition, so block attributes are read only when
        // the heuristic is active and the successor is missing or not terminal.
        if (this.active && ((node.next() == null) || !node.next().isTerminal()) &&
                this.touchesTarget(node.getBlock()) &&
                this.withinBounds(node) && this.reachesTarget(node)) {
            report("HEUR Punish intersecting source and target",
                    this.penalty, true);
            return this.penalty;
        } else {
            return 0.;
        }
    }

    /**
     * Checks the cell coordinate of the segment against the x or y
     * interval of the target block bounds, depending on its side.
     */
    private boolean withinBounds(PathNode node) {
        final Side side = node.getSide();
        // Moves east or west test the x extent and the others the y extent, while reachesTarget uses
        // the opposite axis.
        final Interval extent = (side.isVertical()) ? this.targetX : this.targetY;
        // Decreasing sides pass when the cell coordinate is at most the upper bound, and the
        // others when it is at least the lower bound. Both bounds are inclusive.
        if ((side == Side.NORTH) || (side == Side.WEST)) {
            return node.getSpan().getCoord() <= extent.getMax();
        } else {
            return node.getSpan().getCoord() >= extent.getMin();
        }
    }

    /**
     * Checks whether the cell box of the segment overlaps the expanded
     * target interval.
     */
    private boolean reachesTarget(PathNode node) {
        final Interval extent =
                (node.getSide().isVertical()) ? this.expandedY : this.expandedX;
        // Only the perpendicular expanded extent is tested, so moves east or west use expandedY.
        return node.getSpan().getInterval().overlaps(extent);
    }

    /**
     * Applies place-time pruning by marking certain segments as
     * blocked.
     */
    public void place(PathNode node, LayoutContext context, byte phase) {
        // An inactive heuristic blocks every node it receives.
        if (!this.active) {
            node.setBlocked(true);
        } else {
            // Only phases 1 and 2 prune nodes; other phases leave the node as it is.
            if ((phase == PLACE_RIGHT) || (phase == PLACE_CENTER)) {
                final PathNode next = node.next();
                if ((next != null) && next.isTerminal()) {
                    node.setBlocked(true);
                    if (!Flags.RELEASE) return;
                }
                // A node is blocked when neither net list of its block contains the current edge's
                // target.
                if (!this.touchesTarget(node.getBlock()))
                    node.setBlocked(true);
            }
        }
    }

    /**
     * Determines if the heuristic applies to the given segment.
     */
    protected boolean isApplicable(PathNode node) {
        final boolean hasBendpoint = (node.getBendType() != null);
        // A bendpoint is always required. Beyond that, only terminal nodes qualify when active,
        // and every node qualifies when inactive.
        return (!this.active || node.isTerminal()) && hasBendpoint;
    }

    /**
     * Returns true when the bounds of the source and target blocks
     * overlap given precision tolerance.
     */
    private boolean boxesOverlap() {
        final Rect a = this.getGraphLayer().getSourceBlock().getBounds();
        final Rect b = this.getGraphLayer().getTargetBlock().getBounds();
        // Edges count as overlapping within EPSILON, so boxes that merely touch still overlap. For
        // example, a ending at x 10 and b starting at x 10.
        return (a.x + a.width > b.x - EPSILON) && (a.y + a.height > b.y - EPSILON) &&
                (a.x < b.x + b.width + EPSILON) && (a.y < b.y + b.height + EPSILON);
    }

    /**
     * Checks whether either attribute list of the block contains the
     * target of the current edge.
     */
    private boolean touchesTarget(LayerNode cell) {
        List sourceNets = sourceNets(cell);
        List targetNets = targetNets(cell);
        Node target = this.getGraphLayer().getEdge().getTarget();
        // Both attribute lists must be set on the block, because contains is called on each
        // without a null check.
        return sourceNets.contains(target) || targetNets.contains(target);
    }

    /**
     * Returns the list of source nets attached to the given block.
     */
    private List sourceNets(LayerNode cell) {
        return (List) cell.getAttribute(AttributeKeys.SOURCE_NETS);
    }

    /**
     * Returns the list of target nets attached to the given block.
     */
    private List targetNets(LayerNode cell) {
        return (List) cell.getAttribute(AttributeKeys.TARGET_NETS);
    }
}
