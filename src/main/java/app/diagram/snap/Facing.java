package app.diagram.snap;

import layout.Side;

/**
 * The border of a cell that a move toward a side enters by: moving north (to smaller y) enters by
 * the high y border, moving east (to larger x) by the low x border.
 */
final class Facing {
    private final Side side;

    private Facing(Side side) {
        this.side = side;
    }

    static Facing of(Side side) {
        return new Facing(side);
    }

    /** Moves to the north or south enter by a horizontal border. */
    boolean isHorizontal() {
        return !this.side.isVertical();
    }

    boolean isForward() {
        return this.side == Side.SOUTH || this.side == Side.EAST;
    }

    boolean isAtMax() {
        return !isForward();
    }
}
