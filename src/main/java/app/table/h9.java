package app.table;

/**
 * The port handler role of a route profile, registered under its Class.
 */
public interface h9 {
}
