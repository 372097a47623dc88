package app.table;

import layout.NodeLabel;
import layout.NodeLabelModel;

/**
 * A label of a node realizer.
 */
public class NodeLabelLayout extends LabelLayout implements NodeLabel {

    NodeRealizer realizer;

    /**
     * The realizer that made or holds this label.
     */
    public NodeRealizer getRealizer() {
        return realizer;
    }

    public void setModel(final NodeLabelModel model, final Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }
}
