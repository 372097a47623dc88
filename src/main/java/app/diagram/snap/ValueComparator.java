package app.diagram.snap;

import app.binding.Comparisons;

import java.util.Comparator;

/**
 * Compares two ranked entries by the values of their keys.
 * 
 */
class ValueComparator implements Comparator {

    /**
     * The associated placer.
     */
    private final Placer owner;

    ValueComparator(Placer owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public int compare(Object o1, Object o2) {
        // Both arguments must be Ranked, otherwise the casts throw ClassCastException.
        Ranked ranked1 = (Ranked) o1;
        Ranked ranked2 = (Ranked) o2;

        return Comparisons.compare(ranked1.getKey().getValue(), ranked2.getKey().getValue());
    }
}
