package layout;

import app.geom.Rect;
import geometry.LabelSize;

/**
 * Places node labels; a label keeps the parameter its model made for it.
 */
public interface NodeLabelModel {

    /**
     * The parameter that places a label of the given size on a node with the given bounds.
     */
    Object createParameter(LabelSize size, Rect node);
}
