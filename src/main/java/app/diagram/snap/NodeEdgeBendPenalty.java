package app.diagram.snap;

import layout.Side;
import app.geom.Rect;
import app.reflect.Node;
import app.table.KeyRegistry;
import java.util.List;

//
// The penalty for bends in the node to edge distance.
class NodeEdgeBendPenalty extends PenaltyBase {
     private static final long key = KeyRegistry.combine(6778119536231090367L, 239337324303261162L, null).advance(9575505304468L);

    private List nearNodes;
    private Rect nodeBounds;
    private double penalty;
    private boolean enabled;

    /**
     * Only the per-run references are dropped; penalty and enabled keep their values until the
     * next prepare.
     */
    protected void reset() {
        super.reset();

        nearNodes = null;
        nodeBounds = null;
        }

    protected void prepare(LayoutContext context) {
        super.prepare(context);

        // A penalty of zero or less turns the check off, and computeCosts then returns before it
        // reads any near nodes.
        this.penalty = context.getSettings().getPenalties().getNodeEdgeBend();
        this.enabled = (this.penalty > 0.0);
        this.nodeBounds = context.getLayout().getBounds();
        }

    void computeCosts(PathNode prevStep, LayerNode toNode, DirectedSpan[] positions, BendType[] bends, double[] costs, double[] baseCosts) {
        final long salt = key ^ 0x262b3d496d5bL;

        if(!this.enabled) {
            trace("punish bends in node to edge distance", 0.0, false);
            return;
            }

        // Stored on the instance because computeSegmentCost walks this list, so it must be set
        // before super.computeCosts runs.
        this.nearNodes = getNearNodes(prevStep.getNode());

        if(this.nearNodes.isEmpty()) { 
            trace("punish bends in node to edge distance", 0.0, false);
            if(!Config.CHECKED) return;
            }

        super.computeCosts(prevStep, toNode, positions, bends, costs, baseCosts);
        }

    protected double computeSegmentCost(PathNode prevStep, LayerNode toNode, DirectedSpan toSpan, BendType bend, double baseScore) {
        final long salt = key ^ 0x690e2695d729L;
        final boolean debug = Config.CHECKED;

        double cost = 0.0;

        byte bendType = bend.getType();
        // Bend types 4 and 0 cost nothing and type 1 always costs the full penalty. Type 3 is
        // tested only against the previous step's span, and any other type is also tested against
        // the bend's own segments.
        if(bendType == 4 || bendType == 0) {
            cost = 0.0;
            if(!debug) {
                traceCost("punish bends in node to edge distance", cost, false);
                return cost;
                }
            }

        // Immediate bend penalty
        if(bendType == 1) {
            cost = this.penalty;
            if(!debug) {
                traceCost("punish bends in node to edge distance", cost, false);
                return cost;
                }
            }

        // Check parent segment
        if(bendType == 3) {
            // The penalty is flat: the first matching node sets it and stops the loop, so many
            // matches cost the same as one.
            for(Node node : (List<Node>)this.nearNodes) 
                if(isNear(bend, node) && (intersectsNodeBounds(node) || !isBendBlocked(prevStep.getSpan(), prevStep.getSide(), node))) {
                    cost = this.penalty;
                    break;
                    }

            traceCost("punish bends in node to edge distance", cost, false);
            return cost;
            }

        // Check current segment
        for(Node node : (List<Node>)this.nearNodes) 
            if(isNear(bend, node) && (intersectsNodeBounds(node) || !(isBendBlocked(prevStep.getSpan(), prevStep.getSide(), node) || hasBlockingSegment(bend, node)))) {
                cost = this.penalty;
                break;
                }

        traceCost("punish bends in node to edge distance", cost, false);
        return cost;
        }

    /**
     * Whether a corner of the bend lies in the node's room (Session.clearanceOf). The path crosses
     * each span at its middle; a one-bend corner is where those two lines meet, a jog between
     * parallel spans has its two corners on the cell's middle line.
     */
    private boolean isNear(BendType bend, Node node) {
        final Rect room = getContext().clearanceOf(node);
        final DirectedSpan in = bend.getSpan();
        final DirectedSpan out = bend.getSecondarySpan();
        final double inMid = (in.getMin() + in.getMax()) / 2.0;
        final double outMid = (out.getMin() + out.getMax()) / 2.0;
        if(in.isHorizontal() != out.isHorizontal())
            return holds(room, in.isHorizontal()? inMid : outMid, in.isHorizontal()? outMid : inMid);

        final LayerNode cell = bend.getNode();
        final double mid = in.isHorizontal()? (cell.getMinY() + cell.getMaxY()) / 2.0 : (cell.getMinX() + cell.getMaxX()) / 2.0;
        return in.isHorizontal()? holds(room, inMid, mid) || holds(room, outMid, mid) : holds(room, mid, inMid) || holds(room, mid, outMid);
        }

    private static boolean holds(Rect room, double x, double y) {
        return room.intersects(new Rect(x, y, 0.0, 0.0));
        }

    /**
     * Blocked means the node's back side lies at or beyond the span in the direction of side, and
     * their extents overlap.
     */
    private boolean isBendBlocked(DirectedSpan span, Side side, Node node) { 
        final DirectedSpan nodeEdgeSegment = computeSegment(node, side, true);

        return isWithinTolerance(nodeEdgeSegment, span, side) && span.overlaps(nodeEdgeSegment);
        }

    /**
     * NORTH and WEST accept a segment coordinate above the ruler minus 1e-6, while SOUTH and EAST
     * accept one below the ruler plus 1e-6. With a ruler at 10.0, 9.9999995 still passes for NORTH.
     */
    private boolean isWithinTolerance(DirectedSpan segment, DirectedSpan rulerSpan, Side side) {
        final double tolerance = 0.000001;

        return (side == Side.NORTH || side == Side.WEST)? 
            segment.getCoord() > rulerSpan.getCoord() - tolerance :
            segment.getCoord() < rulerSpan.getCoord() + tolerance;
        }

    private boolean hasBlockingSegment(BendType bend, Node node) {
        final double tolerance = 0.000001;

        final Side side = bend.getSide();
        final DirectedSpan nodeEdgeSegment = computeSegment(node, side, false);

        // A bend span within tolerance of the node's near side never blocks, even when the two
        // overlap, so this test has to come first.
        if(isWithinTolerance(bend.getSpan(), nodeEdgeSegment, side)) return false;
        if(bend.getSpan().overlapsWithin(nodeEdgeSegment, tolerance)) return true;

        final Side otherSide = bend.getOtherSide();
        final DirectedSpan otherNodeEdgeSegment = computeSegment(node, otherSide, false);

        return isWithinTolerance(bend.getSecondarySpan(), otherNodeEdgeSegment, otherSide);
        }

    /**
     * For bounds x=2, y=5, w=4, h=3, NORTH with back gives 2..6 at 5 and without back gives 2..6 at
     * 8. SOUTH swaps the two, and WEST works the same way on x. Any other side is handled as
     * EAST.
     */
    private DirectedSpan computeSegment(Node node, Side side, boolean back) {
        final Rect bounds = getContext().getSource().getNodeBounds(node);

        if(side.equals(Side.NORTH))
            return new DirectedSpan(bounds.getX(), bounds.getX() + bounds.getWidth(), bounds.getY() + (back? 0.0 : bounds.getHeight()), true);

        if(side.equals(Side.SOUTH))
            return new DirectedSpan(bounds.getX(), bounds.getX() + bounds.getWidth(), bounds.getY() + (back? bounds.getHeight() : 0.0), true);

        if(side.equals(Side.WEST))
            return new DirectedSpan(bounds.getY(), bounds.getY() + bounds.getHeight(), bounds.getX() + (back? 0.0 : bounds.getWidth()), false);

        return new DirectedSpan(bounds.getY(), bounds.getY() + bounds.getHeight(), bounds.getX() + (back? bounds.getWidth() : 0.0), false);
        }

    private boolean intersectsNodeBounds(Node node) {
        return overlapsBounds(this.nodeBounds, node);
        }

    private boolean overlapsBounds(Rect rect, Node node) {
        final double tolerance = 0.000001;
        
        final Rect r = getContext().getSource().getNodeRect(node);
        // Each side grows by 1e-6, so touching rectangles count as intersecting. For example,
        // (0,0,10,5) becomes (-1e-6,-1e-6,10.000002,5.000002).
        final Rect nodeRect = new Rect(r.getX() - tolerance, r.getY() - tolerance, r.getWidth() + 2 * tolerance, r.getHeight() + 2 * tolerance);
        return nodeRect.intersects(rect);
        }

    /**
     * computeCosts calls isEmpty on the result, so every cell that reaches it must carry this
     * attribute.
     */
    private static List getNearNodes(LayerNode cell) { 
        return (List)cell.getAttribute(AttributeKeys.KEY_NODE_EDGES); 
        } 
    }
