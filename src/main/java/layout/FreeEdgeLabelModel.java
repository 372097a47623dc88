package layout;

import app.geom.Point;
import app.geom.Rect;
import geometry.LabelSize;

/**
 * Lets an edge label sit anywhere. The parameter is the label's upper-left corner relative to the
 * source node's centre; a new label is centred between the two ports.
 */
public class FreeEdgeLabelModel implements EdgeLabelModel {

    public Object createParameter(final LabelSize size, final NodePorts edge, final Rect source, final Rect target) {
        final double sx = source.x + source.width / 2, sy = source.y + source.height / 2;
        final double tx = target.x + target.width / 2 + edge.getTargetPoint().x;
        final double ty = target.y + target.height / 2 + edge.getTargetPoint().y;
        return new Point((edge.getSourcePoint().x + tx - sx - size.getWidth()) / 2,
                (edge.getSourcePoint().y + ty - sy - size.getHeight()) / 2);
    }
}
