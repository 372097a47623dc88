package app.diagram.snap;

import app.reflect.DataProvider;

/**
 * Stands for the TARGET_CANDIDATES provider while EdgeGroupRouter runs: an
 * edge it reversed answers with the saved provider of the other end, any other edge with the
 * saved provider of this end.
 */
class TargetCandidateProvider implements DataProvider {
    private final EdgeGroupRouter router;

    TargetCandidateProvider(EdgeGroupRouter router) {
        this.router = router;
    }

    public Object get(Object edge) {
        DataProvider saved = EdgeGroupRouter.getReversedEdges(this.router).getBool(edge)
                ? EdgeGroupRouter.getSavedSourceCandidates(this.router) : EdgeGroupRouter.getSavedTargetCandidates(this.router);
        return saved != null ? saved.get(edge) : null;
    }
}
