package app.table;

import layout.BoxShape;
import layout.EdgeLabel;
import layout.EdgeLabelModel;

/**
 * A label of an edge realizer, with the box shape it keeps.
 */
public class EdgeLabelLayout extends LabelLayout implements EdgeLabel {

    LineView realizer;
    private BoxShape boxShape;

    /**
     * The realizer that made or holds this label.
     */
    public LineView getRealizer() {
        return realizer;
    }

    public void setModel(final EdgeLabelModel model, final Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }

    public void setBoxShape(final BoxShape boxShape) {
        this.boxShape = boxShape;
    }
}
