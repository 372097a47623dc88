package app.diagram.snap;

import layout.Side;

/**
 * An axis-parallel span on a cell border: the interval [min, max] at a position on the other axis.
 * A horizontal span covers x values at a y position, so moves to the north or south cross it.
 * A forward span is crossed toward larger coordinates. Reversed (or low) spans are the vertical ones.
 */
class DirectedSpan {
    private final double min;
    private final double max;
    private final double position;
    private final boolean horizontal;
    private final boolean forward;

    DirectedSpan(double min, double max, double position, boolean horizontal) {
        this(min, max, position, horizontal, true);
    }

    DirectedSpan(double min, double max, double position, boolean horizontal, boolean forward) {
        this.min = min;
        this.max = max;
        this.position = position;
        this.horizontal = horizontal;
        this.forward = forward;
    }

    DirectedSpan(Interval interval, double offset, boolean reversed) {
        this(interval.getMin(), interval.getMax(), offset, !reversed, true);
    }

    /**
     * The span crossed by a move toward the side with the given index (Side.toIndex()).
     */
    DirectedSpan(Interval interval, double position, int side) {
        this(interval.getMin(), interval.getMax(), position, !Side.values()[side].isVertical(), Side.values()[side] == Side.SOUTH || Side.values()[side] == Side.EAST);
    }

    double getMin() {
        return this.min;
    }

    double getMax() {
        return this.max;
    }

    double getPosition() {
        return this.position;
    }

    double getCoord() {
        return this.position;
    }

    double getOffset() {
        return this.position;
    }

    boolean isHorizontal() {
        return this.horizontal;
    }

    boolean isReversed() {
        return !this.horizontal;
    }

    boolean isLow() {
        return !this.horizontal;
    }

    boolean isForward() {
        return this.forward;
    }

    double getLength() {
        return this.max - this.min;
    }

    Interval getInterval() {
        return new Interval(this.min, this.max);
    }

    Interval getRange() {
        return getInterval();
    }

    /** The intervals share a point; the positions are not compared. */
    boolean overlaps(DirectedSpan other) {
        return this.min <= other.max && other.min <= this.max;
    }

    boolean overlapsWithin(DirectedSpan other, double tolerance) {
        return this.min <= other.max + tolerance && other.min <= this.max + tolerance;
    }

    /** Parallel spans crossed in opposite directions. */
    boolean isOpposedTo(DirectedSpan other) {
        return other != null && this.horizontal == other.horizontal && this.forward != other.forward;
    }

    /** Same orientation, position and interval, each within 1e-6. */
    boolean matches(DirectedSpan other) {
        return other != null && this.horizontal == other.horizontal && Math.abs(this.position - other.position) < 1e-6
                && Math.abs(this.min - other.min) < 1e-6 && Math.abs(this.max - other.max) < 1e-6;
    }

    String getLabel() {
        return (this.horizontal ? "y=" : "x=") + this.position;
    }

    String getValueText() {
        return this.min + ".." + this.max;
    }
}
