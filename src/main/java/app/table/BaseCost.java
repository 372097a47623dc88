package app.table;

import app.reflect.Edge;

/**
 * The handler EntryLookup hands out for an edge of a graph; one instance serves every edge, and
 * edge names the one it was last asked for.
 */
class BaseCost {

    final TableBoard graph;
    final boolean flag1;
    final boolean flag2;
    Edge edge;

    BaseCost(final TableBoard graph, final boolean flag1, final boolean flag2) {
        this.graph = graph;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }
}
