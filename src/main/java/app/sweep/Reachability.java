/*
 * Walks a node's ancestor chain through the Solver's labels and passes each non-fixed ancestor's
 * step to the Solver, together with a queue. That queue lives as long as this object and is never
 * cleared here. propagate does this only for unsettled labels. propagateCheck does it only for
 * settled labels and then tests the queued steps for feasibility.
 */
package app.sweep;

import app.reflect.ListCursor;
import app.reflect.Node;
import app.reflect.NodeList;

class Reachability {

    private final Solver solver;
    private NodeList queue;

    public Reachability(Solver solver) {
        this.solver = solver;
        queue = new NodeList();
    }

    public void propagate(Node node) {
        Label label = (Label)Solver.getLabels(solver).get(node);
        if (label.settled) return;
        boolean end = false;
        while (!end) {
            Node parent = label.getParent();
            if (parent != null) {
                label = (Label)Solver.getLabels(solver).get(parent);
                // A fixed parent is still walked through, just not enqueued; the walk ends at a
                // label with no parent.
                if (Solver.getFixed(solver).getBool(parent)) {
                    continue;
                }
                Solver.enqueue(solver, queue, Label.toStep(label));
            } else {
                end = true;
            }
        }
    }

    public boolean propagateCheck(Node node) {
        Label label = (Label)Solver.getLabels(solver).get(node);
        if (!label.settled) return false;
        boolean end = false;
        while (!end) {
            Node parent = label.getParent();
            if (parent != null) {
                label = (Label)Solver.getLabels(solver).get(parent);
                if (Solver.getFixed(solver).getBool(parent)) {
                    continue;
                }
                Solver.enqueueStep(solver, queue, Label.toStep(label));
            } else {
                end = true;
            }
        }
        return isFeasible();
    }

    /**
     * Sums costs backwards from the last step. The result is infeasible once a positive-cost
     * step's limit is below that running total, or any step's limit is below its own cost. For
     * example, the last step (cost 2, limit 5) then (cost 4, limit 5) gives a total of 6, which
     * exceeds 5.
     */
    private boolean isFeasible() {
        boolean feasible = true;
        int totalCost = 0;
        ListCursor it = queue.cursor();
        // walk the queued steps from last to first
        it.moveToLast();
        for (; it.hasNext(); it.retreat()) {
            if (!feasible) break;
            Step s = (Step)it.next();
            totalCost += s.cost;
            if (s.cost > 0 && s.limit < totalCost) {
                feasible = false;
            }
            if (s.limit < s.cost) {
                feasible = false;
            }
        }
        return feasible;
    }
}
