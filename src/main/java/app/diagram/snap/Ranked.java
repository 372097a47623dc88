package app.diagram.snap;

import layout.Criterion;

/**
 * A port candidate ranked by its value.
 */
class Ranked {
    private final Criterion key;

    Ranked(Criterion key) {
        this.key = key;
    }

    Criterion getKey() {
        return this.key;
    }
}
