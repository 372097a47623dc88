package app.table;

/**
 * The creation handler role of a route profile, registered under its Class.
 */
public interface kZ {
}
