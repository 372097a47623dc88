package app.diagram.snap;

import java.util.Comparator;

/**
 * Orders the WeightedValue keys of an EventQueue: lower value first, values within 1e-6 count as
 * equal, and then the lower count (the earlier insert) comes first.
 */
class ValueFactory implements Comparator {
    /** The queue is the one whose keys this compares; no state of it is read. */
    ValueFactory(EventQueue queue) {
    }

    public int compare(Object o1, Object o2) {
        WeightedValue a = (WeightedValue) o1;
        WeightedValue b = (WeightedValue) o2;
        if (Math.abs(a.value - b.value) >= 1.0E-6) {
            return a.value < b.value ? -1 : 1;
        }
        return Integer.compare(a.count, b.count);
    }
}
