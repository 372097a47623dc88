package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a node realizer. A painter that wraps another hands the work to it; one that wraps
 * nothing draws the node's box.
 */
class NodePainter {

    private final NodePainter painter;

    NodePainter(final NodePainter painter) {
        this.painter = painter;
    }

    public void paint(final Graphics2D graphics, final NodeRealizer realizer) {
        if (painter != null) {
            painter.paint(graphics, realizer);
            return;
        }
        final Rectangle2D box = new Rectangle2D.Double(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight());
        graphics.setColor(Color.WHITE);
        graphics.fill(box);
        graphics.setColor(Color.BLACK);
        graphics.draw(box);
    }
}
