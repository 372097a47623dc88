package app.diagram.snap;

/**
 * The owner of a ValueComparator; the comparator reads nothing from it.
 */
class Placer {
}
