package app.sweep;

import app.binding.Maps;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.NodeList;
import app.reflect.NodeMap;
import java.util.Iterator;

/**
 * Label-setting search along out-edges, cheapest label first. An edge costs cost.getInt(edge);
 * a node may only be passed while the cost summed from the start stays within limit.getInt(node).
 * A settled node is reached if its Reachability check passes; only reached nodes are expanded.
 * The start node is fixed, so its step is never judged. A node keeps one label, its cheapest, so
 * a node whose cheapest path fails is not reached even if a dearer path would pass.
 */
class Solver {

    private final DataProvider cost;
    private final DataProvider limit;
    private final NodeMap labels = Maps.createNodeMap();
    private final NodeMap fixed = Maps.createNodeMap();
    private final NodeList queue = new NodeList();

    Solver(DataProvider cost, DataProvider limit) {
        this.cost = cost;
        this.limit = limit;
    }

    /**
     * Returns the reached nodes in the order they were settled.
     */
    NodeList solve(Node start) {
        NodeList reached = new NodeList();
        labels.set(start, new Label(null, new Step(0, limit.getInt(start)), 0));
        fixed.setBool(start, true);
        queue.add(start);
        while (!queue.isEmpty()) {
            Node node = null;
            for (Iterator i = queue.iterator(); i.hasNext(); ) {
                Node n = (Node) i.next();
                if (node == null || ((Label) labels.get(n)).cost < ((Label) labels.get(node)).cost) node = n;
            }
            queue.remove(node);
            Label label = (Label) labels.get(node);
            label.settled = true;
            // each check gets its own Reachability, as its queue is never cleared
            if (!new Reachability(this).propagateCheck(node)) continue;
            reached.add(node);
            for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                Label targetLabel = (Label) labels.get(e.target());
                int total = label.cost + cost.getInt(e);
                if (targetLabel == null || !targetLabel.settled && total < targetLabel.cost) {
                    if (targetLabel == null) queue.add(e.target());
                    labels.set(e.target(), new Label(node, new Step(cost.getInt(e), limit.getInt(e.target())), total));
                }
            }
        }
        return reached;
    }

    static NodeMap getLabels(Solver solver) {
        return solver.labels;
    }

    static NodeMap getFixed(Solver solver) {
        return solver.fixed;
    }

    static void enqueue(Solver solver, NodeList queue, Step step) {
        queue.add(step);
    }

    static void enqueueStep(Solver solver, NodeList queue, Step step) {
        enqueue(solver, queue, step);
    }
}
