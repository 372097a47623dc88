package app.diagram.snap;

/**
 * The low (START) or high (END) border of a cell.
 */
enum Boundary {
    START, END
}
