package app.diagram.snap;

import app.reflect.Edge;

/**
 * The path found for one edge: its route and, as result, the route's steps.
 */
class PathInfo {
    final Edge edge;
    final Route route;
    final RouteResult result;

    PathInfo(Edge edge, Route route) {
        this.edge = edge;
        this.route = route;
        this.result = new RouteResult(route.getSteps());
    }

    /** The bend that leaves node (the bend of the step after it), or null when node is not on the path. */
    BendType getBendAfter(PathNode node) {
        int i = this.route.indexOfStep(node);
        return i >= 0 && i + 1 < this.route.stepCount() ? this.route.getStep(i + 1).getBend() : null;
    }
}
