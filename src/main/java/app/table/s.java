package app.table;

/**
 * The highlight painter role of a route profile, registered under its Class.
 */
public interface s {
}
