/*
 * Pans the mode's view on each action event by the offsets dx and dy, scaled down by the zoom. It
 * then replays the stored mouse position as a synthetic drag, so drag handling follows the moving
 * view. Nothing happens while the mode has no view.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class AutoScrollListener implements ActionListener {

    /**
     * Its position, modifiers, click count and button are copied into each synthetic drag. Null
     * means ticks only pan.
     */
    MouseEvent pendingEvent;
    int dx;
    int dy;
    private final ScrollMode mode;

    AutoScrollListener(final ScrollMode mode) {
        super();
        this.mode = mode;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        if (mode.view != null) {
            final Point2D center = mode.view.getCenter();
            final double zoom = mode.view.getZoom();
            // Offsets are divided by three times the zoom: dx = 30 at zoom 2 moves the center by
            // 30 / 6 = 5 units.
            mode.view.setCenter(center.getX() + dx / (zoom * 3.0), center.getY() + dy / (zoom * 3.0));
            mode.view.updateView();
            if (pendingEvent != null) {
                MouseEvent dragEvent = null;
                if (!ScrollMode.isLegacyEvents()) {
                    try {
                        dragEvent = new MouseEvent(mode.view.getCanvas(), MouseEvent.MOUSE_DRAGGED, actionEvent.getWhen(), pendingEvent.getModifiers(), pendingEvent.getX(), pendingEvent.getY(), pendingEvent.getClickCount(), pendingEvent.isPopupTrigger(), pendingEvent.getButton());
                    } catch (LinkageError error) {
                        // The longer constructor failed to link, so the shared flag sends this and
                        // later ticks to the eight-argument form, which has no button and uses
                        // time 0.
                        ScrollMode.setLegacyEvents(true);
                    }
                }
                if (ScrollMode.isLegacyEvents()) {
                    dragEvent = new MouseEvent(mode.view.getCanvas(), MouseEvent.MOUSE_DRAGGED, 0L, pendingEvent.getModifiers(), pendingEvent.getX(), pendingEvent.getY(), pendingEvent.getClickCount(), pendingEvent.isPopupTrigger());
                }
                mode.view.getCanvas().dispatchEvent(dragEvent);
            }
        }
    }
}
