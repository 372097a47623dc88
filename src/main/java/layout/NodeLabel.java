package layout;

/**
 * A label of a node, as a LabelModel creates and attaches it.
 */
public interface NodeLabel {
}
