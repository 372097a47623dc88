package app.diagram.snap;

import app.reflect.DataProvider;

/**
 * Stands for the SOURCE_GROUP_KEY provider while EdgeGroupRouter runs: an
 * edge it reversed answers with the saved provider of the other end, any other edge with the
 * saved provider of this end.
 */
class SourceGroupProvider implements DataProvider {
    private final EdgeGroupRouter router;

    SourceGroupProvider(EdgeGroupRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = EdgeGroupRouter.getReversedEdges(this.router).getBool(edge)
                ? EdgeGroupRouter.getSavedTargetGroups(this.router) : EdgeGroupRouter.getSavedSourceGroups(this.router);
        return saved != null ? saved.get(edge) : null;
    }
}
