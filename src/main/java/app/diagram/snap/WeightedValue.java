/*
 * Holds a mutable double value with an int count; the constructor's ValueFactory argument is not
 * stored.
 */
package app.diagram.snap;

class WeightedValue {
    double value;
    int count;

    private WeightedValue(double value, int count) {
        this.value = value;
        this.count = count;
    }

    WeightedValue(double value, int count, ValueFactory factory) {
        this(value, count);
    }
}
