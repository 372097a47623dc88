/*
 * Models two one-dimensional grids with a shared spacing, one anchored at firstOffset and one at
 * secondOffset; the useFirst flag picks which offset applies. floorIndex and ceilIndex turn a
 * coordinate into the grid line index just below or above it, and positionOf maps an index back.
 * fits, findMaxFit and trimInterval test intervals against those lines, while snapWithinSteps
 * picks a grid point, optionally refined by halving cells, near a value and returns positive
 * infinity when no cell fits. Span methods unwrap a DirectedSpan, using the first offset for
 * non-reversed spans and the second for reversed ones.
 */
package app.diagram.snap;

import app.table.KeyRegistry;

public final class Grid {
    /**
     * Tolerance in comparisons so that rounding does not push a position just across a grid line
     * or interval end.
     */
    private static final double EPSILON = 1.0E-6;
    private static final double UNIT = 1.0;
    private final double firstOffset;
    private final double secondOffset;
    private final double spacing;
    private static final long seed = KeyRegistry.combine(-8586820488758459144L, 2526159843692402727L, null).advance(168969997804745L);

    public Grid(double firstOffset, double secondOffset, double spacing) {
        this.firstOffset = firstOffset;
        this.secondOffset = secondOffset;
        // Spacing is clamped to at least 1.0, so zero or negative input gives a 1.0 grid and the
        // index helpers never divide by zero.
        this.spacing = Math.max(UNIT, spacing);
    }

    public double getFirstOffset() {
        return this.firstOffset;
    }

    public double getSecondOffset() {
        return this.secondOffset;
    }

    public double getSpacing() {
        return this.spacing;
    }

    boolean fits(Interval interval, boolean useFirst) {
        // An end at -Double.MAX_VALUE or Double.MAX_VALUE marks the interval as unbounded, and
        // such intervals always fit.
        if (interval.getMin() != -Double.MAX_VALUE && interval.getMax() != Double.MAX_VALUE) {
            int index = this.floorIndex(interval.getMin(), useFirst);
            double position = this.positionOf(index, useFirst);
            return position + this.spacing <= interval.getMax() + EPSILON;
        } else {
            return true;
        }
    }

    // Returns the number of halving steps needed until a cell fits into the interval, or -1 if none fits.
    int findMaxFit(Interval interval, boolean useFirst, int maxSteps) {
        boolean opaque = Config.OPAQUE;
        // Unbounded intervals need no halving and report 0 steps.
        if (interval.getMin() == -Double.MAX_VALUE || interval.getMax() == Double.MAX_VALUE) {
            return 0;
        } else {
            // The cell [low, high] starts at the line below min, and each round keeps the upper
            // half when the midpoint lies below min, else the lower half; offset 0, spacing 10 and
            // [2, 6] give [0, 10], then midpoint 5 keeps [0, 5], which ends by 6, so 1.
            double low = this.positionOf(this.floorIndex(interval.getMin(), useFirst), useFirst);
            double high = low + this.spacing;

            int step = 0;
            int order;
            while (step <= maxSteps) {
                double limit = interval.getMax() + EPSILON;
                order = high < limit ? -1 : (high == limit ? 0 : 1);
                if (opaque) {
                    return order;
                }

                if (order <= 0) {
                    return step;
                }

                double middle = (low + high) / 2.0;
                if (middle < interval.getMin() - EPSILON) {
                    low = middle;
                    if (opaque) {
                        high = middle;
                    }
                } else {
                    high = middle;
                }

                ++step;
                if (opaque) {
                    break;
                }
            }

            // The cell still reaches past max after maxSteps halvings, so -1 signals that nothing
            // fits.
            order = -1;
            return order;
        }
    }

    boolean fitsSpan(DirectedSpan span) {
        return this.fits(span.getInterval(), !span.isReversed());
    }

    /**
     * Returns the index of the line strictly below value: EPSILON is subtracted before flooring,
     * and a line landing on or above value steps back one; offset 0, spacing 10 and value 20 give
     * floor(2 - EPSILON) = 1, whose position 10 is below 20, so 1.
     */
    int floorIndex(double value, boolean useFirst) {
        double floor = Math.floor((value - (useFirst ? this.firstOffset : this.secondOffset)) / this.spacing - EPSILON);
        double position = this.positionOf((int)floor, useFirst);
        return position >= value ? (int)(floor - 1.0) : (int)floor;
    }

    /**
     * Mirror of floorIndex giving the line strictly above value; with offset 0 and spacing 10,
     * value 20 gives ceil(2 + EPSILON) = 3, position 30, so 3.
     */
    int ceilIndex(double value, boolean useFirst) {
        double ceil = Math.ceil((value - (useFirst ? this.firstOffset : this.secondOffset)) / this.spacing + EPSILON);
        double position = this.positionOf((int)ceil, useFirst);
        return position <= value ? (int)(ceil + 1.0) : (int)ceil;
    }

    double positionOf(int index, boolean useFirst) {
        return index * this.spacing + (useFirst ? this.firstOffset : this.secondOffset);
    }

    DirectedSpan trimSpan(DirectedSpan span) {
        // Returns null when no grid line is left after trimming.
        Interval trimmed = this.trimInterval(span.getInterval(), !span.isReversed());
        return trimmed != null ? new DirectedSpan(trimmed, span.getOffset(), span.isReversed()) : null;
    }

    // Shrinks the interval to the grid lines lying strictly inside it.
    Interval trimInterval(Interval interval, boolean useFirst) {
        // Offset 0, spacing 10 and [5, 35] give first 1 and last 3, so [10, 30]; [10, 30] trims to
        // itself because floorIndex(10) is 0; [12, 18] gives first 2 and last 1, so null.
        int first = this.floorIndex(interval.getMin(), useFirst) + 1;
        int last = this.ceilIndex(interval.getMax(), useFirst) - 1;
        return last >= first ? new Interval(this.positionOf(first, useFirst), this.positionOf(last, useFirst)) : null;
    }

    double snapWithin(double value, Interval interval, boolean useFirst) {
        // Zero halving steps leave only whole grid lines as candidates.
        return this.snapWithinSteps(value, interval, useFirst, 0);
    }

    double snapWithinSteps(double value, Interval interval, boolean useFirst, int steps) {
        boolean opaque = Config.OPAQUE;
        // No cell fits within the allowed halvings, so the result is positive infinity, which
        // distanceToSpan passes on.
        if (this.findMaxFit(interval, useFirst, steps) < 0) {
            return Double.POSITIVE_INFINITY;
        } else {
            // Clamps value into the interval and brackets it with the lines below and above; each
            // of up to steps rounds halves the bracket toward the clamped point, a midpoint equal
            // to it becoming high.
            double clamped = interval.clamp(value);
            double low = this.positionOf(this.floorIndex(clamped, useFirst), useFirst);
            double high = low + this.spacing;

            int step = 0;
            int order;
            while (true) {
                if (step < steps) {
                    double middle = (low + high) / 2.0;
                    order = middle > clamped ? 1 : (middle == clamped ? 0 : -1);
                    if (opaque) {
                        break;
                    }

                    if (order >= 0) {
                        high = middle;
                        if (opaque) {
                            low = middle;
                        }
                    } else {
                        low = middle;
                    }

                    ++step;
                    if (!opaque) {
                        continue;
                    }
                }

                // Picks whichever end is closer to the unclamped value, ties going to low; offset
                // 0, spacing 10, value 23 and steps 0 give 20 against 30, so low, and steps 1
                // gives 20 against 25 at distances 3 and 2, so high.
                double lowDistance = Math.abs(low - value);
                double highDistance = Math.abs(high - value);
                order = lowDistance < highDistance ? -1 : (lowDistance == highDistance ? 0 : 1);
                break;
            }

            boolean preferLow = order <= 0;
            double lowOutside = interval.distanceTo(low);
            double highOutside = interval.distanceTo(high);
            // Take the lower candidate if it is the closer one and lies inside, or if it lies less outside.
            if (preferLow && lowOutside < EPSILON || highOutside > EPSILON && lowOutside < highOutside) {
                return low;
            }

            return high;
        }
    }

    double snapSpan(double value, DirectedSpan span) {
        return this.snapWithin(value, span.getInterval(), !span.isReversed());
    }

    @Override
    public String toString() {
        long key = seed ^ 0x340bc479b84aL;
        // Produces text such as Grid[(0.0;5.0); 10.0].
        return new StringBuffer().append("Grid[(").append(this.firstOffset).append(";").append(this.secondOffset).append("); ").append(this.spacing).append("]").toString();
    }

    double distanceToSpan(double value, DirectedSpan span) {
        double snapped = this.snapSpan(value, span);
        // Distance from value to its snap point on the span, or infinity when nothing fits.
        return snapped == Double.POSITIVE_INFINITY ? Double.POSITIVE_INFINITY : Math.abs(value - snapped);
    }
}
