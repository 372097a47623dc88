package app.table;

/**
 * Work done a piece at a time.
 */
interface IncrementalTask {

    /**
     * Does the next piece of work; true once nothing is left.
     */
    boolean step();
}
