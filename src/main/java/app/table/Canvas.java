/*
 * Paints the panel's TableBoard in world coordinates: the view's centre lands at the component's
 * middle, scaled by zoom, and every edge realizer paints before any node realizer, so nodes are
 * drawn over edges.
 */
package app.table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JComponent;
import app.reflect.EdgeCursor;
import app.reflect.NodeCursor;

/**
 * The component a GraphPanel draws on: the graph's edges, then its nodes, with the view's centre
 * in the middle at the view's zoom.
 */
public class Canvas extends JComponent {

    private final GraphPanel view;

    Canvas(final GraphPanel view) {
        this.view = view;
    }

    protected void paintComponent(final Graphics g) {
        final TableBoard graph = view.getGraph();
        if (graph == null) {
            return;
        }
        // Works on a copy, disposed at the end, so the transform and hint do not leak into later
        // painting.
        final Graphics2D graphics = (Graphics2D) g.create();
        final double zoom = view.getZoom();
        graphics.translate(getWidth() / 2.0, getHeight() / 2.0);
        graphics.scale(zoom, zoom);
        graphics.translate(-view.getCenter().getX(), -view.getCenter().getY());
        // LineView.paintBends reads this to size its handles.
        graphics.setRenderingHint(GraphicsContextKey.KEY, new GraphicsContextValue(zoom));
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            graph.edgeRealizer(c.edge()).paint(graphics);
        }
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            graph.nodeRealizer(c.node()).paint(graphics);
        }
        graphics.dispose();
    }
}
