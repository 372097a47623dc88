package app.table;

import java.awt.Insets;

import layout.NodeLabel;
import layout.NodeLabelModel;

/**
 * A label of a node realizer: its placement, insets, size, and the model with the model
 * parameter that places it.
 */
public class NodeLabelLayout implements NodeLabel {

    NodeRealizer realizer;
    private byte placement;
    private Insets insets;
    private double width;
    private double height;
    private NodeLabelModel model;
    private Object parameter;

    /**
     * The realizer that made or holds this label.
     */
    public NodeRealizer getRealizer() {
        return realizer;
    }

    public void setPlacement(final byte placement) {
        this.placement = placement;
    }

    public void setInsets(final Insets insets) {
        this.insets = insets;
    }

    public void setSize(final double width, final double height) {
        this.width = width;
        this.height = height;
    }

    public void setModel(final NodeLabelModel model, final Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }
}
