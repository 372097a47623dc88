/*
 * Immutable pair of a GridOrigin base and a spacing, read through static accessors; the
 * package-level constructor takes an AccessTag marker and passes only base and spacing on.
 */
package app.diagram.snap;

import app.diagram.GridOrigin;

class GridSpec {

    private final GridOrigin base;
    private final double spacing;

    private GridSpec(GridOrigin base, double spacing) {
        this.base = base;
        this.spacing = spacing;
    }

    GridSpec(GridOrigin base, double spacing, AccessTag marker) {
        this(base, spacing);
    }

    static GridOrigin getBase(GridSpec gridSpec) {
        return gridSpec.base;
    }

    static double getSpacing(GridSpec gridSpec) {
        return gridSpec.spacing;
    }
}
