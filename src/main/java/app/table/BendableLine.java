/*
 * Models a connecting line whose course runs from the source port through an ordered list of bends
 * to the target port. Editing, hit testing and bounds all take those bends into account. Hit tests
 * measure the distance to each segment of that polyline, and selection widens both the hit area
 * and the bounds to the bends and both ports. The path is drawn straight or smoothed depending on
 * bend style, and the line serializes as a version byte followed by the superclass state.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import app.io.InvalidFormatException;
import app.reflect.WireListNode;

public class BendableLine extends LineView {

    /**
     * Smoothing weight handed to PathBuilder.buildSmooth for any bend style other than 0.
     */
    private static final double SMOOTHING_FACTOR = 0.75;

    public BendableLine() {
        super();
    }

    public BendableLine(final LineView source) {
        super(source);
    }

    /**
     * Returns a BendableLine, so a copy keeps this subclass and its bend handling.
     */
    public LineView copy(final LineView source) {
        return new BendableLine(source);
    }

    /**
     * Creates a bend owned by this line at (x, y) and places it next to reference: before it when
     * position is 0, and after it for any other value.
     */
    public Bend addPoint(final double x, final double y, final Bend reference, final int position) {
        final Bend bend = new Bend(this, x, y);
        insertBend(bend, reference, position);
        return bend;
    }

    public void insertBend(final Bend bend, final Bend reference, final int position) {
        if (position == 0) {
            bends.insertBefore(bend, bends.cellOf(reference));
            if (NodeRealizer.checksEnabled) {
                bends.insertAfter(bend, bends.cellOf(reference));
            }
        } else {
            bends.insertAfter(bend, bends.cellOf(reference));
        }
        // Called after the list change, as removeBend also does, so the line's derived state
        // follows the new bend list.
        invalidate();
    }

    /**
     * This is not a pure lookup. On a hit, a new bend is created at (x, y), inserted before the
     * bend ending the hit segment (or last), and returned. A miss returns null and changes nothing.
     */
    public Bend findBendAt(final double x, final double y) {
        final int index = indexAt(x, y);
        if (index >= 0) {
            // Segment i ends at bend i, so the new bend goes in front of it. With two bends, index
            // 0 (source to first bend) inserts before bend 0. Index 2 (last bend to target) equals
            // the size and passes null as the reference.
            return addPoint(x, y, index < bends.size() ? (Bend) bends.elementAt(index) : null, 0);
        }
        return null;
    }

    /**
     * An unselected line defers to the superclass test. A selected one is hit anywhere closer than
     * 5.0 to a segment of its bend polyline.
     */
    public boolean hits(final double x, final double y) {
        try {
            if (!isSelected()) {
                return super.hits(x, y);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return indexAt(x, y) >= 0;
    }

    public Bend removeBend(final Bend bend) {
        bends.remove(bend);
        invalidate();
        return bend;
    }

    // Index of the first segment closer than 5.0 to the point, or -1.
    private int indexAt(final double x, final double y) {
        final boolean checksEnabled = NodeRealizer.checksEnabled;
        double startX = getSourcePort().getX(getSourceNode());
        double startY = getSourcePort().getY(getSourceNode());
        int index = 0;
        WireListNode cell = bends.firstCell();
        int comparison;
        while (true) {
            if (cell != null) {
                final Bend bend = (Bend) cell.getValue();
                final double endX = bend.getX();
                final double endY = bend.getY();
                final double distance = Line2D.ptSegDist(startX, startY, endX, endY, x, y);
                // Only a distance strictly below 5.0 counts; a distance of exactly 5.0 maps to 0
                // and is a miss.
                comparison = distance < 5.0 ? -1 : distance == 5.0 ? 0 : 1;
                if (checksEnabled) {
                    break;
                }
                if (comparison < 0) {
                    return index;
                }
                startX = endX;
                startY = endY;
                cell = cell.next();
                index++;
                if (!checksEnabled) {
                    continue;
                }
            }
            // After the bends comes the closing segment to the target port, whose index equals the
            // bend count. With no bends this is the only segment, source to target, at index 0.
            final double distance = Line2D.ptSegDist(startX, startY, getTargetPort().getX(getTargetNode()), getTargetPort().getY(getTargetNode()), x, y);
            comparison = distance < 5.0 ? -1 : distance == 5.0 ? 0 : 1;
            break;
        }
        if (comparison < 0) {
            return index;
        }
        return -1;
    }

    protected byte calculatePath(final Point2D sourcePoint, final Point2D targetPoint) {
        // Bend style 0 gives straight segments through the bends; every other style is smoothed
        // with SMOOTHING_FACTOR.
        if (getBendStyle() == 0) {
            return PathBuilder.buildStraight(this, path, sourcePoint, targetPoint);
        }
        return PathBuilder.buildSmooth(this, path, sourcePoint, targetPoint, SMOOTHING_FACTOR);
    }

    /**
     * Grows bounds beyond the superclass area. A selected line adds its bends and both port
     * positions, while an unselected one adds only bends that are themselves selected.
     */
    public void growBounds(final Rectangle2D bounds) {
        final boolean checksEnabled = NodeRealizer.checksEnabled;
        super.growBounds(bounds);
        if (isSelected()) {
            for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
                final Bend bend = (Bend) cell.getValue();
                bounds.add(bend.getX(), bend.getY());
                if (checksEnabled) {
                    return;
                }
                if (checksEnabled) {
                    break;
                }
            }
            final NodeRealizer sourceNode = getSourceNode();
            final Port sourcePort = getSourcePort();
            bounds.add(sourcePort.getX(sourceNode), sourcePort.getY(sourceNode));
            final NodeRealizer targetNode = getTargetNode();
            final Port targetPort = getTargetPort();
            bounds.add(targetPort.getX(targetNode), targetPort.getY(targetNode));
            if (!checksEnabled) {
                return;
            }
        }
        for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            if (bend.isSelected()) {
                bounds.add(bend.getX(), bend.getY());
            }
            if (checksEnabled) {
                break;
            }
        }
    }

    /**
     * True when the superclass already finds the line in box. Otherwise a selected line counts if
     * a bend or either port lies inside, and an unselected one only if a selected bend lies
     * inside.
     */
    public boolean inBox(final Rectangle2D box) {
        final boolean checksEnabled = NodeRealizer.checksEnabled;
        if (!super.inBox(box)) {
            if (isSelected()) {
                for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
                    final Bend bend = (Bend) cell.getValue();
                    boolean contained = box.contains(bend.getX(), bend.getY());
                    if (checksEnabled) {
                        return contained;
                    }
                    if (contained) {
                        return true;
                    }
                    if (checksEnabled) {
                        break;
                    }
                }
                final NodeRealizer sourceNode = getSourceNode();
                final Port sourcePort = getSourcePort();
                if (box.contains(sourcePort.getX(sourceNode), sourcePort.getY(sourceNode))) {
                    return true;
                }
                final NodeRealizer targetNode = getTargetNode();
                final Port targetPort = getTargetPort();
                if (box.contains(targetPort.getX(targetNode), targetPort.getY(targetNode))) {
                    return true;
                }
            } else {
                for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
                    final Bend bend = (Bend) cell.getValue();
                    boolean selected = bend.isSelected();
                    if (checksEnabled) {
                        return selected;
                    }
                    if (selected && box.contains(bend.getX(), bend.getY())) {
                        return true;
                    }
                    if (checksEnabled) {
                        break;
                    }
                }
            }
            return false;
        }
        return true;
    }

    protected void paint(final Graphics2D graphics) {
        // Bends are painted before the line, so the line is drawn over them.
        super.paintBends(graphics);
        super.paint(graphics);
    }

    public void write(final ObjectOutputStream out) throws IOException {
        // Version byte 0 precedes the superclass state; read accepts only this value.
        out.writeByte(0);
        super.write(out);
    }

    public void read(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Any byte other than 0 ends in InvalidFormatException before the superclass state is
        // read.
        switch (in.readByte()) {
            case 0: {
                super.read(in);
                if (NodeRealizer.checksEnabled) {
                    break;
                }
                return;
            }
            default: {
                break;
            }
        }
        throw new InvalidFormatException();
    }
}
