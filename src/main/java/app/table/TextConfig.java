package app.table;

/**
 * A role of a GenericNodeRealizer configuration, registered under its Class.
 */
public interface TextConfig {
}
