package app.diagram.snap;

import java.util.List;

/**
 * A cost term that adds candidate entry spans to a move of the path search.
 */
interface GraphListener {
    /** Appends to spans the extra spans the move from state into next through span may use. */
    void addCornerPoints(PathNode state, LayerNode next, DirectedSpan span, List spans, LayoutContext context);
}
