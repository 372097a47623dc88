package app.sweep;

/**
 * A sweep event at x; subclasses order the events.
 */
abstract class Event implements Comparable {

    private final byte type;
    private final double x;

    Event(byte type, double x) {
        this.type = type;
        this.x = x;
    }

    double getX() {
        return x;
    }

    byte getType() {
        return type;
    }
}
