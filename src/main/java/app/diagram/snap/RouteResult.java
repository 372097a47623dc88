package app.diagram.snap;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps (PathNodes) of a found path.
 */
class RouteResult {
    private final ArrayList steps;

    RouteResult(List steps) {
        this.steps = new ArrayList(steps);
    }

    ArrayList getSteps() {
        return this.steps;
    }
}
