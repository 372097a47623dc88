/*
 * Detaches the owning panel from a visited graph by removing it as a listener. On a TableBoard
 * currently showing this panel, it also clears the current view.
 */
package app.table;

import app.reflect.Graph;

class OwnerVisitor implements CrossingGraph {

    private final GraphPanel owner;

    OwnerVisitor(final GraphPanel owner) {
        super();
        this.owner = owner;
    }

    public void visit(final Graph graph) {
        graph.removeListener(owner);
        if (graph instanceof TableBoard) {
            final TableBoard viewGraph = (TableBoard) graph;
            if (viewGraph.getCurrentView() == owner) {
                viewGraph.setCurrentView(null);
            }
        }
    }
}
