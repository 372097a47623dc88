package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The path calculator role of a route profile.
 */
public interface b5 {

    /**
     * Fills path from source through the line's bends to target, as PathBuilder does, and returns
     * its status.
     */
    byte calculatePath(LineView line, GeneralPath path, Point2D source, Point2D target);
}
