package layout;

/**
 * A label of an edge, as a LabelModel creates and attaches it.
 */
public interface EdgeLabel {
}
