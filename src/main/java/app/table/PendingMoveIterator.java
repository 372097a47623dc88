/*
 * Walks the out-edges of one node in steps. It hands the scheduler each edge whose mapped target
 * is the root or marked, is not the source node, and is not a self-loop.
 */
package app.table;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;

final class PendingMoveIterator implements IncrementalTask {

    private final Node source;
    private final EdgeCursor moves;
    private final MoveScheduler scheduler;

    PendingMoveIterator(final MoveScheduler scheduler, final Node source, final Node node) {
        super();
        this.scheduler = scheduler;
        this.source = source;
        moves = node.outEdges();
    }

    /**
     * Handles edges only while the scheduler's pending queue is empty and pauses whenever it is
     * not. Returns true once the cursor is exhausted, and false when it stops with edges left.
     */
    public boolean step() {
        final boolean checksEnabled = NodeRealizer.checksEnabled;
        boolean empty;
        while (true) {
            if (moves.ok()) {
                empty = scheduler.pending.isEmpty();
                if (checksEnabled) {
                    break;
                }
                if (empty) {
                    final Edge edge = moves.edge();
                    final Node target = scheduler.nodeMap.mapNode(edge.target());
                    if (!edge.isSelfLoop() && (target == MoveScheduler.getRoot(scheduler) || scheduler.marked.get(target.index())) && target != source) {
                        scheduler.enqueue(edge);
                    }
                    moves.next();
                    if (!checksEnabled) {
                        continue;
                    }
                }
            }
            empty = moves.ok();
            break;
        }
        return !empty;
    }
}
