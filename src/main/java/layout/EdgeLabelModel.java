package layout;

import app.geom.Rect;
import geometry.LabelSize;

/**
 * Places edge labels; a label keeps the parameter its model made for it.
 */
public interface EdgeLabelModel {

    /**
     * The parameter that places a label of the given size on an edge with the given layout
     * between nodes with the given bounds.
     */
    Object createParameter(LabelSize size, NodePorts edge, Rect source, Rect target);
}
