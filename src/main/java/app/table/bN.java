package app.table;

/**
 * The contains test role of a route profile, registered under its Class.
 */
public interface bN {
}
