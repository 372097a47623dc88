package app.table;

/**
 * The arrow painter role of a route profile, registered under its Class.
 */
public interface er {
}
