package app.sweep;

import app.reflect.Node;

/**
 * A node's label in the search: the parent it was reached from (null at the start), the step
 * taken into it and the summed cost.
 */
class Label {

    boolean settled;
    final int cost;
    private final Node parent;
    private final Step step;

    Label(Node parent, Step step, int cost) {
        this.parent = parent;
        this.step = step;
        this.cost = cost;
    }

    Node getParent() {
        return parent;
    }

    static Step toStep(Label label) {
        return label.step;
    }
}
