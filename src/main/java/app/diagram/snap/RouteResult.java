package app.diagram.snap;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps (PathNodes) of a found path.
 */
class RouteResult {
    private final ArrayList bends;

    RouteResult(List bends) {
        this.bends = new ArrayList(bends);
    }

    ArrayList getBends() {
        return this.bends;
    }
}
