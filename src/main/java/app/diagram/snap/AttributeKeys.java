package app.diagram.snap;

/**
 * Keys of cell attributes. Each value is a List of nodes, except LABELS, a List of Doubles (the
 * label crossing values of the cell).
 */
final class AttributeKeys {
    /** Nodes whose bounds cover the cell. */
    static final Object GROUP_NODES = "GROUP_NODES";
    static final Object NEIGHBORS = "NEIGHBORS";
    static final Object BEND_GROUPS = "BEND_GROUPS";
    /** Nodes whose bounds, grown by the clearance, meet the cell. */
    static final Object NODES = "NODES";
    static final Object KEY_NODE_EDGES = "KEY_NODE_EDGES";
    static final Object SOURCE_NETS = "SOURCE_NETS";
    static final Object TARGET_NETS = "TARGET_NETS";
    /** The end nodes of the edges routed through the cell, filled as the router places them. */
    static final Object EDGES = "EDGES";
    static final Object LABELS = "LABELS";

    private AttributeKeys() {
    }
}
