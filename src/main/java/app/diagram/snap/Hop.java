package app.diagram.snap;

import layout.Side;

/**
 * One piece of a path as Route builds it from hops: the block it runs in, the range it covers along
 * its way, the side it heads for and the interval of the border span it crosses.
 */
class Hop {
    private final LayerNode block;
    private final Interval range;
    private final Side side;
    private final Interval crossing;

    Hop(LayerNode block, Interval range, Side side, Interval crossing) {
        this.block = block;
        this.range = range;
        this.side = side;
        this.crossing = crossing;
    }

    LayerNode getBlock() {
        return this.block;
    }

    Interval getRange() {
        return this.range;
    }

    Side getSide() {
        return this.side;
    }

    /** The interval of the crossed border span. */
    Interval getCrossing() {
        return this.crossing;
    }
}
