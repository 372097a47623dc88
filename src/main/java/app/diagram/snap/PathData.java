/*
 * Keeps each found path's PathInfo in one map under both its edge and its route, so either key
 * finds the same info; a later put for an edge replaces that edge's entry.
 */
package app.diagram.snap;

import app.reflect.Edge;

import java.util.HashMap;

/**
 * The paths found in a layer, by edge and by route.
 */
class PathData {
    private final HashMap infos = new HashMap();

    PathInfo put(Edge edge, Route route) {
        PathInfo info = new PathInfo(edge, route);
        this.infos.put(edge, info);
        this.infos.put(route, info);
        return info;
    }

    PathInfo getInfo(Edge edge) {
        return (PathInfo) this.infos.get(edge);
    }

    PathInfo getInfo(Route route) {
        return (PathInfo) this.infos.get(route);
    }

    Route getRoute(Edge edge) {
        PathInfo info = getInfo(edge);
        // Null when no path was put for the edge.
        return info != null ? info.route : null;
    }
}
