/*
 * Adds the configured bend penalty to self-loop routes that would reach a loop-capable target cell
 * with fewer than 3 counted bends. prepare sets loopEnabled from whether the edge is a self loop
 * and, for loops, caches the bend penalty and whether both block lists of the edge's PinSet hold
 * visible entries. computeCosts traces zero and skips work unless the penalty is nonzero, the two
 * sides are not both valid and the target is loop-capable; otherwise it defers to
 * PenaltyBase.computeCosts. computeCost separately prices single path nodes by side.
 */
package app.diagram.snap;

import layout.Criterion;
import layout.Side;
import app.reflect.Edge;
import app.table.KeyRegistry;

import java.util.List;

class SelfLoopBendPenalty extends PenaltyBase {
    private double bendPenalty;
    private boolean allSidesValid;
    private boolean loopEnabled;
    private static final long seed = KeyRegistry.combine(-2285406180329044175L, 8763474528014519539L, null).advance(3465079909705L);

    @Override
    protected void prepare(LayoutContext context) {
        Edge edge = context.getEdge();
        this.loopEnabled = edge.isSelfLoop();
        // Non-loop edges stop here; the cached penalty and side flag are not refreshed, but
        // loopEnabled gates their use in computeCost and computeCosts.
        if (!this.loopEnabled) {
            return;
        }

        this.bendPenalty = context.getSession().getConfig().getBendPenalty();
        PinSet state = this.getContext().findState(edge);
        if (state != null) {
            List incoming = state.getBlocks(true);
            List outgoing = state.getBlocks(false);
            this.allSidesValid = this.hasVisibleEntries(incoming) && this.hasVisibleEntries(outgoing);
            if (!Config.OPAQUE) {
                return;
            }
        }

        // A missing PinSet leaves allSidesValid false.
        this.allSidesValid = false;
    }

    @Override
    protected double computeCost(PathNode pathNode) {
        boolean opaque = Config.OPAQUE;
        if (!this.loopEnabled) {
            return 0.0;
        }

        Edge edge = this.getGraphLayer().getEdge();
        PinSet state = this.getContext().findState(edge);
        if (state != null) {
            List incoming = state.getBlocks(true);
            List outgoing = state.getBlocks(false);
            // Only edges whose incoming list (getBlocks(true)) has no visible entry while the
            // outgoing list has one are charged, and only for a path node whose side matches an
            // outgoing criterion's direction flags.
            if (!this.hasVisibleEntries(incoming) && this.hasVisibleEntries(outgoing)) {
                for (Criterion criterion : (List<Criterion>)outgoing) {
                    while (this.matchesDirection(criterion.getFlags(), pathNode.getSide())) {
                        if (!opaque) {
                            return this.bendPenalty;
                        }
                    }
                }
            }
        }

        return 0.0;
    }

    /**
     * Flags 1, 2, 4 and 8 each select one side; any other value, including combinations such as 3,
     * matches every side; for example, flags 4 matches only EAST.
     */
    private boolean matchesDirection(int flags, Side side) {
        switch (flags) {
            case 1:
                return side == Side.NORTH;
            case 2:
                return side == Side.SOUTH;
            case 4:
                return side == Side.EAST;
            case 8:
                return side == Side.WEST;
            default:
                return true;
        }
    }

    /**
     * Null and empty lists give false; a list counts as visible as soon as an entry's flags differ
     * from 255, so a list whose entries all have 255 gives false.
     */
    private boolean hasVisibleEntries(List criteria) {
        boolean opaque = Config.OPAQUE;
        if (criteria != null && !criteria.isEmpty()) {
            for (Criterion criterion : (List<Criterion>)criteria) {
                int flags = criterion.getFlags();
                while (flags != 255) {
                    flags = 1;
                    if (!opaque) {
                        return flags != 0;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    void computeCosts(PathNode pathNode, LayerNode target, DirectedSpan[] spans, BendType[] bends, double[] costs, double[] baseCosts) {
        long key = seed ^ 0x5d86687d17d4L;
        if (!this.loopEnabled) {
            // Each skip path traces zero under the same label, so skipped and uncharged moves look
            // alike in traces.
            this.trace("missing selfloop bend penalty", 0.0, false);
            return;
        }

        if (this.bendPenalty != 0.0 && !this.allSidesValid) {
            if (!this.getGraphLayer().isLoopCapable(target)) {
                this.trace("missing selfloop bend penalty", 0.0, false);
                return;
            }

            super.computeCosts(pathNode, target, spans, bends, costs, baseCosts);
            return;
        }

        this.trace("missing selfloop bend penalty", 0.0, false);
    }

    @Override
    protected double computeSegmentCost(PathNode pathNode, LayerNode target, DirectedSpan span, BendType bend, double baseCost) {
        long key = seed ^ 0x12a373a1ada6L;
        double cost;
        // Charges only moves into a loop-capable cell while the path so far has fewer than 3
        // counted bends.
        if (this.getGraphLayer().isLoopCapable(target) && this.countBends(pathNode) < 3) {
            cost = this.bendPenalty;
            if (Config.OPAQUE) {
                cost = 0.0;
            }
        } else {
            cost = 0.0;
        }

        this.report("missing selfloop bend penalty", cost, false);
        return cost;
    }

    private int countBends(PathNode start) {
        int count = 0;
        boolean opaque = Config.OPAQUE;

        // Walks forward while a node has both a successor and a bend, adding 2 for kinds 1 and 3
        // and 1 for kind 2, with other kinds adding nothing; kinds 1 then 2 give 3, which is not
        // below 3, so no penalty.
        for (PathNode current = start; current.getNext() != null && current.getBend() != null; ) {
            BendType bend = current.getBend();
            current = current.getNext();
            switch (bend.getKind()) {
                case 1:
                case 3:
                    count += 2;
                    break;
                case 2:
                    ++count;
                    if (opaque) {
                        count += 2;
                    }
                    break;
                default:
                    break;
            }

            if (opaque) {
                break;
            }
        }

        return count;
    }
}
