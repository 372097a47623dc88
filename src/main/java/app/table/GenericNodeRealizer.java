package app.table;

import app.reflect.Node;

/**
 * A node realizer that takes its behaviour from a named RealizerConfig of the shared
 * RealizerConfigRegistry. It starts on the registry's default config.
 */
public class GenericNodeRealizer extends NodeRealizer {

    private static final RealizerConfigRegistry registry = new RealizerConfigRegistry(null);

    RealizerConfig config = registry.getDefaultConfig();
    private final TableBoard board;
    private final Node node;

    /**
     * A realizer on no board.
     */
    public GenericNodeRealizer() {
        this(null, null);
    }

    /**
     * The realizer of the board's node, whose lines invalidateLayout rebuilds.
     */
    GenericNodeRealizer(final TableBoard board, final Node node) {
        this.board = board;
        this.node = node;
    }

    public static RealizerConfigRegistry getRegistry() {
        return registry;
    }

    /**
     * Nothing to do: painting reads the realizer as it is.
     */
    void invalidateContents() {
    }

    /**
     * Rebuilds the lines at the node from its box, as TableBoard.setBounds does.
     */
    void invalidateLayout() {
        if (board != null) {
            board.invalidateLines(node);
        }
    }
}
