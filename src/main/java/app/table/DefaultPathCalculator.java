package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Straight segments for bend style 0, otherwise a path smoothed with factor 0.75.
 */
public class DefaultPathCalculator implements b5 {

    public byte calculatePath(final LineView line, final GeneralPath path, final Point2D source, final Point2D target) {
        if (line.getBendStyle() == 0) {
            return PathBuilder.buildStraight(line, path, source, target);
        }
        return PathBuilder.buildSmooth(line, path, source, target, 0.75);
    }
}
