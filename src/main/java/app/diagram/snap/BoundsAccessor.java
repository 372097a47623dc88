package app.diagram.snap;

import app.geom.Rect;

/**
 * Accessor for coordinates of a Rect.
 */
interface BoundsAccessor {
    /**
     * Each method maps a Rect to one of its extreme coordinates.
     */
    public double getMinX(Rect bounds);

    public double getMinY(Rect bounds);

    public double getMaxX(Rect bounds);

    public double getMaxY(Rect bounds);
    }
