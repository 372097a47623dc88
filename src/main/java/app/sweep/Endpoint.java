/*
 * A sweep event that carries a Region and orders itself by x first and then by type, so that at
 * equal x an event of type 4 sorts before one of type 3.
 */
package app.sweep;

import app.binding.Comparisons;

class Endpoint extends Event {

    private final Region segment;

    Endpoint(byte type, double x, Region segment) {
        super(type, x);
        this.segment = segment;
    }

    Region getSegment() {
        return segment;
    }

    public int compareTo(Object rhs) {
        Event other = (Event) rhs;
        int c = Comparisons.compare(getX(), other.getX());
        if (c != 0) return c;
        // When x ties and either side has a type other than 3 or 4, the result is 0.
        switch(getType()) {
        case 3:
            switch(other.getType()) {
            case 3:
                return 0;
            case 4:
                return 1;
            default:
                return 0;
            }
        case 4:
            switch(other.getType()) {
            case 3:
                return -1;
            case 4:
                return 0;
            default:
                return 0;
            }
        default:
            return 0;
        }
    }

    public String toString() {
        // Type 3 prints as "Start" and every other type prints as "End".
        return "x = " + getX() + ", type = " + (getType() == 3 ? "Start" : "End");
    }
}
