package app.diagram.snap;

/**
 * Listener notified of placements on a side of a label.
 * 
 */
interface CostListener {

    /**
     * Side flag 0.
     */
    byte PLACE_LEFT = 0;

    /**
     * Side flag 1.
     */
    byte PLACE_RIGHT = 1;

    /**
     * Side flag 2.
     */
    byte PLACE_CENTER = 2;

    /**
     * Notification for a placement.
     * 
     * @param path
     *            the path on which the assignment takes place.
     * @param context
     *            the context of the current layout operation.
     * @param side
     *            one of the side flags of this interface.
     */
    void place(PathNode path, LayoutContext context, byte side);
}
