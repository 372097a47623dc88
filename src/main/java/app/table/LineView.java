package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import app.geom.Point;
import app.reflect.NodeList;
import app.reflect.WireListNode;
import layout.NodePorts;

/**
 * An edge's realizer: a path from the source port through the bends to the target port, with
 * labels, selection, hit and box tests, painting and stream I/O. The path is rebuilt through
 * calculatePath after invalidate, which every change of the ports or bends calls. The line is
 * also the edge's layout: its source and target points are the ports and its bends are the points
 * of the bends.
 */
public abstract class LineView extends NodePorts {

    NodeList bends = new NodeList();
    GeneralPath path = new GeneralPath();
    NodeRealizer sourceNode;
    NodeRealizer targetNode;
    private final List<Point> bendPoints = new AbstractList<Point>() {
        public Point get(final int index) {
            final Bend bend = (Bend) bends.get(index);
            return new Point(bend.getX(), bend.getY());
        }

        public int size() {
            return bends.size();
        }

        public Point set(final int index, final Point point) {
            final Point old = get(index);
            bends.set(index, new Bend(LineView.this, point.x, point.y));
            invalidate();
            return old;
        }

        public void add(final int index, final Point point) {
            bends.add(index, new Bend(LineView.this, point.x, point.y));
            invalidate();
        }

        public Point remove(final int index) {
            final Point old = get(index);
            bends.remove(index);
            invalidate();
            return old;
        }
    };
    private final List labels = new ArrayList();
    private byte bendStyle;
    private boolean selected;
    private boolean valid;
    private byte pathStatus;

    public LineView() {
    }

    /**
     * Takes the prototype's ports, style and bends; the ends stay unset.
     */
    public LineView(final LineView source) {
        setSourcePoint(source.getSourcePoint());
        setTargetPoint(source.getTargetPoint());
        bendStyle = source.bendStyle;
        for (WireListNode cell = source.bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            bends.add(new Bend(this, bend.getX(), bend.getY()));
        }
    }

    protected abstract byte calculatePath(Point2D sourcePoint, Point2D targetPoint);

    public void invalidate() {
        valid = false;
    }

    public GeneralPath getPath() {
        if (!valid) {
            final Port sourcePort = getSourcePort(), targetPort = getTargetPort();
            pathStatus = calculatePath(new Point2D.Double(sourcePort.getX(sourceNode), sourcePort.getY(sourceNode)),
                    new Point2D.Double(targetPort.getX(targetNode), targetPort.getY(targetNode)));
            valid = true;
        }
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public byte getBendStyle() {
        return bendStyle;
    }

    public void setBendStyle(final byte bendStyle) {
        this.bendStyle = bendStyle;
        invalidate();
    }

    public Port getSourcePort() {
        return new Port(getSourcePoint().x, getSourcePoint().y);
    }

    public Port getTargetPort() {
        return new Port(getTargetPoint().x, getTargetPoint().y);
    }

    public void setSourcePoint(final Point point) {
        super.setSourcePoint(point);
        invalidate();
    }

    public void setTargetPoint(final Point point) {
        super.setTargetPoint(point);
        invalidate();
    }

    /**
     * The points of the bends; a change adds, moves or removes a bend.
     */
    public List<Point> getBends() {
        return bendPoints;
    }

    public NodeRealizer getSourceNode() {
        return sourceNode;
    }

    public NodeRealizer getTargetNode() {
        return targetNode;
    }

    /**
     * True within 5.0 of the drawn path.
     */
    public boolean hits(final double x, final double y) {
        return new BasicStroke(10f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(getPath()).contains(x, y);
    }

    public void growBounds(final Rectangle2D bounds) {
        bounds.add(pathBounds());
    }

    /**
     * True when the whole drawn path lies in box: both corners of its bounds do, so a straight
     * horizontal or vertical line counts too.
     */
    public boolean inBox(final Rectangle2D box) {
        final Rectangle2D bounds = pathBounds();
        return box.contains(bounds.getMinX(), bounds.getMinY()) && box.contains(bounds.getMaxX(), bounds.getMaxY());
    }

    // The bounds of the drawn path, curves included only as far as they reach.
    private Rectangle2D pathBounds() {
        final double[] point = new double[6];
        Rectangle2D bounds = null;
        for (PathIterator it = getPath().getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            it.currentSegment(point);
            if (bounds == null) {
                bounds = new Rectangle2D.Double(point[0], point[1], 0, 0);
            }
            bounds.add(point[0], point[1]);
        }
        return bounds;
    }

    /**
     * Draws a handle on every bend of a selected line, or on the selected bends of an unselected
     * one; selected bends are filled. Handles keep their screen size at any zoom.
     */
    public void paintBends(final Graphics2D graphics) {
        final Object hint = graphics.getRenderingHint(GraphicsContextKey.KEY);
        final double size = 6 / (hint instanceof GraphicsContextValue ? ((GraphicsContextValue) hint).zoom : 1);
        graphics.setColor(Color.BLACK);
        for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            final Rectangle2D handle = new Rectangle2D.Double(bend.getX() - size / 2, bend.getY() - size / 2, size, size);
            if (bend.isSelected()) {
                graphics.fill(handle);
            } else if (selected) {
                graphics.draw(handle);
            }
        }
    }

    protected void paint(final Graphics2D graphics) {
        final GeneralPath shape = getPath();
        if (pathStatus == 0) {
            graphics.setColor(Color.BLACK);
            graphics.draw(shape);
        }
    }

    public void write(final ObjectOutputStream out) throws IOException {
        out.writeByte(bendStyle);
        out.writeInt(bends.size());
        for (WireListNode cell = bends.firstCell(); cell != null; cell = cell.next()) {
            final Bend bend = (Bend) cell.getValue();
            out.writeDouble(bend.getX());
            out.writeDouble(bend.getY());
        }
    }

    public void read(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        bendStyle = in.readByte();
        bends.clear();
        for (int i = in.readInt(); i > 0; i--) {
            bends.add(new Bend(this, in.readDouble(), in.readDouble()));
        }
        invalidate();
    }

    public int labelCount() {
        return labels.size();
    }

    public EdgeLabelLayout getLabel(final int index) {
        return (EdgeLabelLayout) labels.get(index);
    }

    public void addLabel(final EdgeLabelLayout label) {
        label.realizer = this;
        labels.add(label);
    }

    public void removeLabel(final EdgeLabelLayout label) {
        if (labels.remove(label)) {
            label.realizer = null;
        }
    }

    /**
     * A label bound to this line but not yet in its list.
     */
    public EdgeLabelLayout createLabel() {
        final EdgeLabelLayout label = new EdgeLabelLayout();
        label.realizer = this;
        return label;
    }
}
