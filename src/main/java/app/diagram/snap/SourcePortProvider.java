package app.diagram.snap;

import app.reflect.DataProvider;

/**
 * Stands for the SOURCE_PORT_KEY provider while EdgeGroupRouter runs: an
 * edge it reversed answers with the saved provider of the other end, any other edge with the
 * saved provider of this end.
 */
class SourcePortProvider implements DataProvider {
    private final EdgeGroupRouter router;

    SourcePortProvider(EdgeGroupRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = EdgeGroupRouter.getReversedEdges(this.router).getBool(edge)
                ? EdgeGroupRouter.getSavedTargetPorts(this.router) : EdgeGroupRouter.getSavedSourcePorts(this.router);
        return saved != null ? saved.get(edge) : null;
    }
}
