package layout;

import app.geom.Point;
import app.geom.Rect;
import geometry.LabelSize;

/**
 * Lets a node label sit anywhere. The parameter is the label's upper-left corner relative to the
 * node's; a new label is centred on the node.
 */
public class FreeNodeLabelModel implements NodeLabelModel {

    public Object createParameter(final LabelSize size, final Rect node) {
        return new Point((node.width - size.getWidth()) / 2, (node.height - size.getHeight()) / 2);
    }
}
