package app.table;

/**
 * Where a line meets a node: an offset from the node's centre.
 */
public class Port {

    private final double dx;
    private final double dy;

    public Port(final double dx, final double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * The port's absolute x on the given node.
     */
    public double getX(final NodeRealizer node) {
        return node.getCenterX() + dx;
    }

    public double getY(final NodeRealizer node) {
        return node.getCenterY() + dy;
    }
}
