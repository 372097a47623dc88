package app.table;

import java.awt.Insets;

/**
 * What node and edge labels share: placement, insets, size, and the model with the model
 * parameter that places the label.
 */
abstract class LabelLayout {

    private byte placement;
    private Insets insets;
    private double width;
    private double height;
    Object model;
    Object parameter;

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
}
