package app.table;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;

final class PendingMoveIterator implements IncrementalTask {

    private final Node source;
    private final EdgeCursor moves;
    private final MoveScheduler this$0;

    PendingMoveIterator(final MoveScheduler this$0, final Node source, final Node node) {
        super();
        this.this$0 = this$0;
        this.source = source;
        moves = node.outEdges();
    }

    /**
     * Enqueues out-edges whose mapped target is the root or marked, skipping self-loops and
     * targets equal to source. Stops at the first edge met while pending is non-empty and returns
     * false, and returns true once the cursor is exhausted.
     */
    public boolean step() {
        final boolean flag = NodeRealizer.checksEnabled;
        boolean empty;
        while (true) {
            if (moves.ok()) {
                empty = this$0.pending.isEmpty();
                if (flag) {
                    break;
                }
                if (empty) {
                    final Edge edge = moves.edge();
                    final Node target = this$0.nodeMap.mapNode(edge.target());
                    if (!edge.isSelfLoop() && (target == MoveScheduler.getRoot(this$0) || this$0.marked.get(target.index())) && target != source) {
                        this$0.enqueue(edge);
                    }
                    moves.next();
                    if (!flag) {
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
