package app.table;

/**
 * The mouse handler role of a route profile, registered under its Class.
 */
public interface ls {
}
