package app.table;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node's realizer: its box, its labels and the painter that draws it. In a TableBoard the box
 * is the node's layout.
 */
public class NodeRealizer {

    static boolean checksEnabled;

    private double x;
    private double y;
    private double width = 30;
    private double height = 30;
    NodePainter painter = new NodePainter(null);
    private final List labels = new ArrayList();

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    public void setFrame(final double x, final double y, final double width, final double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int labelCount() {
        return labels.size();
    }

    public NodeLabelLayout getLabel(final int index) {
        return (NodeLabelLayout) labels.get(index);
    }

    public void addLabel(final NodeLabelLayout label) {
        label.realizer = this;
        labels.add(label);
    }

    public void removeLabel(final NodeLabelLayout label) {
        if (labels.remove(label)) {
            label.realizer = null;
        }
    }

    /**
     * A label bound to this realizer but not yet in its list.
     */
    public NodeLabelLayout createLabel() {
        final NodeLabelLayout label = new NodeLabelLayout();
        label.realizer = this;
        return label;
    }

    protected void paint(final Graphics2D graphics) {
        painter.paint(graphics, this);
    }
}
