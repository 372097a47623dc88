/*
 * Stores one bend position of a line plus a selection flag; x and y are final, so moving a bend
 * means replacing its Bend, as LineView's bend list does.
 */
package app.table;

/**
 * A bend point of a line, at absolute coordinates.
 */
public class Bend {

    private final LineView owner;
    private final double x;
    private final double y;
    /**
     * LineView.paintBends fills the handle of a selected bend.
     */
    private boolean selected;

    public Bend(final LineView owner, final double x, final double y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
