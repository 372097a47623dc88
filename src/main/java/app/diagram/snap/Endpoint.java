package app.diagram.snap;

/**
 * A segment end of a bend as a projector keeps it: its span and the net (edge group) it belongs to.
 * Right endpoints are the horizontal spans.
 */
class Endpoint extends DirectedSpan {
    private final OrderedItemSet net;

    Endpoint(DirectedSpan span, OrderedItemSet net) {
        super(span.getMin(), span.getMax(), span.getPosition(), span.isHorizontal(), span.isForward());
        this.net = net;
    }

    boolean isRight() {
        return isHorizontal();
    }

    Interval getSpan() {
        return getInterval();
    }

    /** The edge group, or null when the edge is not grouped. */
    OrderedItemSet getNet() {
        return this.net;
    }
}
