package app.diagram.snap;

import java.util.List;

/**
 * Observer interface receiving notifications about the routing of a
 * block.
 */
public interface RouteListener {
    /**
     * Invoked when routing for the given block begins.
     *
     * @param b the block
     */
    void onNetBegin(LayerNode b);

    /**
     * Invoked with a list of routes for the given block.
     *
     * @param b the block
     * @param routes the routes
     */
    void onNetRoute(LayerNode b, List routes);

    /**
     * Invoked when routing for the given block ends.
     *
     * @param b the block
     */
    void onNetEnd(LayerNode b);
}
