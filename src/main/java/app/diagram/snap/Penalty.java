package app.diagram.snap;

/**
 * A wire's answer to a crossing query: the crossings it adds (negative when it undoes one) and,
 * for a new crossing, the transition to remember.
 */
class Penalty {
    private final int cost;
    private final Object value;

    Penalty(int cost, Object value) {
        this.cost = cost;
        this.value = value;
    }

    int getCost() {
        return this.cost;
    }

    boolean hasValue() {
        return this.value != null;
    }

    Object getValue() {
        return this.value;
    }
}
