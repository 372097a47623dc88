package app.diagram.snap;

import app.reflect.DataProvider;

/**
 * Stands for the TARGET_GROUP_KEY provider while EdgeGroupRouter runs: an
 * edge it reversed answers with the saved provider of the other end, any other edge with the
 * saved provider of this end.
 */
class TargetGroupProvider implements DataProvider {
    private final EdgeGroupRouter router;

    TargetGroupProvider(EdgeGroupRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = EdgeGroupRouter.getReversedEdges(this.router).getBool(edge)
                ? EdgeGroupRouter.getSavedSourceGroups(this.router) : EdgeGroupRouter.getSavedTargetGroups(this.router);
        return saved != null ? saved.get(edge) : null;
    }
}
