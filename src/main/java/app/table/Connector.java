package app.table;

/**
 * A connection made on a canvas.
 */
public class Connector {

    final Canvas canvas;
    final boolean flag;

    protected Connector(final Canvas canvas, final boolean flag) {
        this.canvas = canvas;
        this.flag = flag;
    }
}
