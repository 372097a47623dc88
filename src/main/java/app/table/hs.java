package app.table;

/**
 * The selection handler role of a route profile, registered under its Class.
 */
public interface hs {
}
