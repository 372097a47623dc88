package app.table.support;

/**
 * The label role of a GenericNodeRealizer configuration, registered under its Class.
 */
public interface LabelConfig {
}
