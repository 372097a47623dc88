package app.table;

/**
 * The bend painter role of a route profile, registered under its Class.
 */
public interface b7 {
}
