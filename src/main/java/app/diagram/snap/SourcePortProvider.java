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
        DataProvider saved = EdgeGroupRouter.getBendFlags(this.router).getBool(edge)
                ? EdgeGroupRouter.getGroupMap(this.router) : EdgeGroupRouter.getGroupProvider(this.router);
        return saved != null ? saved.get(edge) : null;
    }
}
