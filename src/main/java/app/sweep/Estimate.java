package app.sweep;

/**
 * An estimated value at a position.
 */
class Estimate {

    final double position;
    final double value;

    Estimate(double position, double value) {
        this.position = position;
        this.value = value;
    }

    public String toString() {
        return position + ":" + value;
    }
}
