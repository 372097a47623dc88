package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import app.reflect.WireListNode;

/**
 * Builds a line's path from its source point through its bends to its target point. Both builders
 * return 0 for a drawable path and 1 when the path has no length (no bends and equal ends).
 */
final class PathBuilder {

    private PathBuilder() {
    }

    static byte buildStraight(final LineView line, final GeneralPath path, final Point2D source, final Point2D target) {
        path.reset();
        path.moveTo(source.getX(), source.getY());
        for (WireListNode cell = line.bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            path.lineTo(bend.getX(), bend.getY());
        }
        path.lineTo(target.getX(), target.getY());
        return status(line, source, target);
    }

    /**
     * Each bend becomes a quadratic curve that starts and ends on its two segments, factor / 2 of
     * each segment's length away from the bend.
     */
    static byte buildSmooth(final LineView line, final GeneralPath path, final Point2D source, final Point2D target, final double factor) {
        path.reset();
        path.moveTo(source.getX(), source.getY());
        double px = source.getX(), py = source.getY();
        final double cut = factor / 2;
        for (WireListNode cell = line.bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            final double bx = bend.getX(), by = bend.getY();
            final WireListNode next = cell.next();
            final double nx = next == null ? target.getX() : ((Bend) next.getValue()).getX();
            final double ny = next == null ? target.getY() : ((Bend) next.getValue()).getY();
            path.lineTo(bx + (px - bx) * cut, by + (py - by) * cut);
            path.quadTo(bx, by, bx + (nx - bx) * cut, by + (ny - by) * cut);
            px = bx;
            py = by;
        }
        path.lineTo(target.getX(), target.getY());
        return status(line, source, target);
    }

    private static byte status(final LineView line, final Point2D source, final Point2D target) {
        return (byte) (line.bends.isEmpty() && source.equals(target) ? 1 : 0);
    }
}
