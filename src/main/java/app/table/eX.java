package app.table;

/**
 * The data handler role of a route profile, registered under its Class.
 */
public interface eX {
}
