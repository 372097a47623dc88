package app.table;

/**
 * Put on a Graphics2D under GraphicsContextKey.KEY while a view paints: the view's zoom, so
 * painters can keep handles at their screen size.
 */
final class GraphicsContextValue {

    final double zoom;

    GraphicsContextValue(final double zoom) {
        this.zoom = zoom;
    }
}
