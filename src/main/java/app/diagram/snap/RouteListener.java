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
     * @param block the block
     */
    void onNetBegin(LayerNode block);

    /**
     * Invoked with a list of routes for the given block.
     *
     * @param block the block
     * @param routes the routes
     */
    void onNetRoute(LayerNode block, List routes);

    /**
     * Invoked when routing for the given block ends.
     *
     * @param block the block
     */
    void onNetEnd(LayerNode block);
}
