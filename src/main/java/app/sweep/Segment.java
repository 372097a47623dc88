package app.sweep;

import app.reflect.Edge;

/**
 * A piece of an edge at a position, reaching from low to high on the other axis.
 */
class Segment {

    final Edge edge;
    double position;
    final double low;
    final double high;

    Segment(Edge edge, double position, double low, double high) {
        this.edge = edge;
        this.position = position;
        this.low = low;
        this.high = high;
    }

    static void shift(Segment seg, double position) {
        seg.position = position;
    }

    public String toString() {
        return edge + " at " + position + " [" + low + ", " + high + "]";
    }
}
