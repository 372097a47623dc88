package app.table;

import java.awt.Insets;
import layout.BoxShape;
import layout.EdgeLabel;
import layout.EdgeLabelModel;

/**
 * A label of an edge realizer: its placement, insets, size, and the model with the model
 * parameter that places it.
 */
public class EdgeLabelLayout implements EdgeLabel {

    LineView realizer;
    private byte placement;
    private Insets insets;
    private double width;
    private double height;
    private EdgeLabelModel model;
    private Object parameter;
    private BoxShape boxShape;

    /**
     * The realizer that made or holds this label.
     */
    public LineView getRealizer() {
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

    public void setModel(final EdgeLabelModel model, final Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }

    public void setBoxShape(final BoxShape boxShape) {
        this.boxShape = boxShape;
    }
}
