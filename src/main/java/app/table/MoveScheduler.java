package app.table;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeList;

/**
 * Collects the moves out of a node: its out-edges whose mapped target is the root or a marked
 * node, leaving out self-loops and edges back to the source. A PendingMoveIterator finds them one
 * step at a time, and each step's edge is taken from pending before the next step.
 */
final class MoveScheduler {

    /**
     * Maps a node to the node that stands for it, for example its group's representative.
     */
    interface NodeMapper {
        Node mapNode(Node node);
    }

    final NodeList pending = new NodeList();
    final NodeMapper nodeMap;
    final BitSet marked = new BitSet();
    private final Node root;

    MoveScheduler(final Node root, final NodeMapper nodeMap) {
        this.root = root;
        this.nodeMap = nodeMap;
    }

    static Node getRoot(final MoveScheduler scheduler) {
        return scheduler.root;
    }

    void enqueue(final Edge edge) {
        pending.enqueue(edge);
    }

    /**
     * The moves out of node in out-edge order, for a walk that came from source.
     */
    List<Edge> moves(final Node source, final Node node) {
        final IncrementalTask task = new PendingMoveIterator(this, source, node);
        final List<Edge> moves = new ArrayList<>();
        boolean done;
        do {
            done = task.step();
            while (!pending.isEmpty()) {
                moves.add((Edge) pending.dequeue());
            }
        } while (!done);
        return moves;
    }
}
