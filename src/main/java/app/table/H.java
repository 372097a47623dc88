package app.table;

/**
 * The bend handler role of a route profile, registered under its Class.
 */
public interface H {
}
