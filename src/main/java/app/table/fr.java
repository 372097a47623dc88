package app.table;

/**
 * The bounds calculator role of a route profile, registered under its Class.
 */
public interface fr {
}
