package app.diagram.snap;

/**
 * A closed interval [min, max] on one axis. Open ends are -Double.MAX_VALUE and Double.MAX_VALUE.
 * The projector reads the lower end as getHigh() and the upper end as getLow().
 */
class Interval {
    private final double min;
    private final double max;

    Interval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    double getMin() {
        return this.min;
    }

    double getMax() {
        return this.max;
    }

    double getHigh() {
        return this.min;
    }

    double getLow() {
        return this.max;
    }

    /** The upper end. */
    double high() {
        return this.max;
    }

    double length() {
        return this.max - this.min;
    }

    double clamp(double value) {
        return Math.max(this.min, Math.min(this.max, value));
    }

    /** 0 inside the interval, otherwise the distance to the nearer end. */
    double distanceTo(double value) {
        return value < this.min ? this.min - value : (value > this.max ? value - this.max : 0.0);
    }

    boolean overlaps(Interval other) {
        return this.min <= other.max && other.min <= this.max;
    }
}
