package app.sweep;

/**
 * The step into a node: its cost, and the limit the cost summed from the start may reach there.
 */
class Step {

    final int cost;
    final int limit;

    Step(int cost, int limit) {
        this.cost = cost;
        this.limit = limit;
    }
}
