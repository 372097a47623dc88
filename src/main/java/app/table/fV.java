package app.table;

/**
 * The intersection test role of a route profile, registered under its Class.
 */
public interface fV {
}
