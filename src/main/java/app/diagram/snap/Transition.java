/*
 * Links a from edge to a to edge with a value and a mutable index. valueDiffers compares the two
 * values with equals, so the receiver's value must not be null. Static accessors let other classes
 * in the package read the fields.
 */
package app.diagram.snap;

import app.reflect.Edge;

class Transition {

    private int index;
    private final Edge from;
    private final Edge to;
    private Object value;

    Transition(Edge from, Edge to, Object value, int index) {
        this.from = from;
        this.to = to;
        this.value = value;
        this.index = index;
    }

    public Edge getTo() {
        return this.to;
    }

    public Edge getFrom() {
        return this.from;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean valueDiffers(Transition other) {
        return !this.value.equals(other.value);
    }

    static Object getValue(Transition transition) {
        return transition.value;
    }

    static Edge getFromOf(Transition transition) {
        return transition.from;
    }

    static Edge getToOf(Transition transition) {
        return transition.to;
    }
}
