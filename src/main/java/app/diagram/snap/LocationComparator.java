/*
 * Orders Integer indices ascending by the double stored at that index in the locations array, so
 * sorting the indices sorts by location without moving the values.
 */
package app.diagram.snap;

import java.util.Comparator;

class LocationComparator implements Comparator {

    private final double[] locations;
    private final Sorter owner;

    LocationComparator(Sorter owner, double[] locations) {
        this.owner = owner;
        this.locations = locations;
    }

    public int compare(Object a, Object b) {
        int ia = ((Integer) a).intValue();
        int ib = ((Integer) b).intValue();
        double va = this.locations[ia];
        double vb = this.locations[ib];
        // Equal values, and any comparison with NaN, give 0; with locations {3.0, 1.0}, index 1
        // sorts before index 0.
        if (va < vb) {
            return -1;
        } else if (va > vb) {
            return 1;
        } else {
            return 0;
        }
    }
}
