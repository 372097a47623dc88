package app.table;

/**
 * The label handler role of a route profile, registered under its Class.
 */
public interface hS {
}
