package app.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Timer;

/**
 * Mouse mode that scrolls a view while a drag stays near the edge of its canvas. Within MARGIN of
 * an edge the drag sets how far inside the margin it is as the scroll step and starts the timer;
 * its AutoScrollListener then pans the view and re-sends the drag on every tick. Leaving the
 * margin or releasing the button stops it.
 */
public class ScrollMode extends MouseAdapter {

    static final int MARGIN = 20;
    private static boolean legacyEvents;

    GraphPanel view;
    final AutoScrollListener scroller = new AutoScrollListener(this);
    final Timer timer = new Timer(50, scroller);

    /**
     * Listens to the view's canvas.
     */
    public ScrollMode(final GraphPanel view) {
        this.view = view;
        view.getCanvas().addMouseListener(this);
        view.getCanvas().addMouseMotionListener(this);
    }

    static boolean isLegacyEvents() {
        return legacyEvents;
    }

    static void setLegacyEvents(final boolean legacy) {
        legacyEvents = legacy;
    }

    public void mouseDragged(final MouseEvent event) {
        final Component canvas = view.getCanvas();
        scroller.dx = step(event.getX(), canvas.getWidth());
        scroller.dy = step(event.getY(), canvas.getHeight());
        if (scroller.dx == 0 && scroller.dy == 0) {
            stop();
        } else {
            scroller.pendingEvent = event;
            if (!timer.isRunning()) {
                timer.start();
            }
        }
    }

    public void mouseReleased(final MouseEvent event) {
        stop();
    }

    private void stop() {
        timer.stop();
        scroller.pendingEvent = null;
    }

    private static int step(final int position, final int size) {
        return position < MARGIN ? position - MARGIN : position > size - MARGIN ? position - (size - MARGIN) : 0;
    }
}
