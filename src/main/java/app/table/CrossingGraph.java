package app.table;

import app.reflect.Graph;

/**
 * Something applied to each graph in turn.
 */
interface CrossingGraph {
    void visit(Graph graph);
}
