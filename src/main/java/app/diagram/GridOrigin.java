package app.diagram;

/**
 * The point the lines of a grid start from.
 */
public class GridOrigin {
    public final double x;
    public final double y;

    public GridOrigin(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
