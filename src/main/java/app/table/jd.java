package app.table;

/**
 * The painter role of a route profile, registered under its Class.
 */
public interface jd {
}
