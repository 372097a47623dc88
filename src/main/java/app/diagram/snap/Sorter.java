package app.diagram.snap;

/**
 * The owner of a LocationComparator; the comparator reads nothing from it.
 */
class Sorter {
}
