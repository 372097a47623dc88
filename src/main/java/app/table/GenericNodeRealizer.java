package app.table;

import java.awt.Graphics2D;

/**
 * A node realizer that takes its behaviour from a named RealizerConfig of the shared
 * RealizerConfigRegistry. It starts on the registry's default config.
 */
public class GenericNodeRealizer extends NodeRealizer {

    private static final RealizerConfigRegistry registry = new RealizerConfigRegistry(null);

    RealizerConfig config = registry.getDefaultConfig();
    // Cleared when a config is applied, set again once the realizer has been painted with it.
    boolean contentsValid;
    boolean layoutValid;

    public static RealizerConfigRegistry getRegistry() {
        return registry;
    }

    void invalidateContents() {
        contentsValid = false;
    }

    void invalidateLayout() {
        layoutValid = false;
    }

    protected void paint(final Graphics2D graphics) {
        super.paint(graphics);
        contentsValid = true;
        layoutValid = true;
    }
}
