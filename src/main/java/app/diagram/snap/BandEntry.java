package app.diagram.snap;

/**
 * An entry of a projector's sorted sets: the range of a span, snapped to the grid lines inside it
 * when a grid is given and any lie inside, and the spread ends high and low that the band
 * computation rewrites. A placed endpoint's entry is a slot: endpoints of one net share it, count
 * is its number of users.
 */
class BandEntry {
    final Interval range;
    double high;
    double low;
    final OrderedItemSet net;
    int count = 1;
    int key;

    BandEntry(DirectedSpan span, Grid grid) {
        Interval trimmed = grid != null ? grid.trimInterval(span.getInterval(), !span.isReversed()) : null;
        this.range = trimmed != null ? trimmed : span.getInterval();
        this.high = this.range.getHigh();
        this.low = this.range.getLow();
        this.net = span instanceof Endpoint ? ((Endpoint) span).getNet() : null;
    }
}
