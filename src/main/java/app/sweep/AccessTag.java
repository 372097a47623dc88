package app.sweep;

/**
 * The bounds of a region: positions run from the lower to the upper bound, extents from the min
 * to the max value. When vertical, extents are taken from y.
 */
class AccessTag implements Region {

    private final double lowerBound;
    private final double upperBound;
    private final double minValue;
    private final double maxValue;
    final boolean vertical;

    AccessTag(double lowerBound, double upperBound, double minValue, double maxValue, boolean vertical) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.vertical = vertical;
    }

    double getLowerBound() {
        return lowerBound;
    }

    double getUpperBound() {
        return upperBound;
    }

    double getMinValue() {
        return minValue;
    }

    double getMaxValue() {
        return maxValue;
    }
}
