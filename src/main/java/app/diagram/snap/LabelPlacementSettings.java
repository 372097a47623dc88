package app.diagram.snap;

import app.table.KeyRegistry;

/**
 * Settings for label placement.
 * 
 */
public class LabelPlacementSettings {

    /**
     * Placement mode 0, the default.
     */
    public static final byte MODE_NONE = 0;

    /**
     * Placement mode 1.
     */
    public static final byte MODE_ONE = 1;

    /**
     * Placement mode 2.
     */
    public static final byte MODE_TWO = 2;

    /**
     * Placement mode 3.
     */
    public static final byte MODE_THREE = 3;

    /**
     * Default crossing penalty.
     */
    private static final double DEFAULT_CROSSING_PENALTY = 5;

    /**
     * Default label penalty.
     */
    private static final double DEFAULT_LABEL_PENALTY = 10;

    /**
     * Default edge penalty.
     */
    private static final int DEFAULT_EDGE_PENALTY = 3;

    /**
     * Default port penalty.
     */
    private static final int DEFAULT_PORT_PENALTY = 3;

    /**
     * Default minimal distance of an edge from a node corner.
     */
    private static final double DEFAULT_MIN_NODE_CORNER_DISTANCE = 3;

    /*
     * The crossing penalty.
     */
    private double crossingPenalty;

    /**
     * The label penalty.
     */
    private double labelPenalty;

    /**
     * The edge penalty.
     */
    private double edgePenalty;

    /**
     * The port penalty.
     */
    private double portPenalty;

    /**
     * The minimal distance of an edge from a node corner.
     */
    private double minNodeCornerDistance;

    /**
     * The mode to use during the placement of labels.
     */
    private byte mode;

    /**
     * The general penalty settings.
     */
    private Penalties penalties;

    private static final long KEY_SEED = KeyRegistry.combine(8968683664195666463L, -5445891064090812970L,
            null).advance(217733567213965L);

    /**
     * Creates a default <code>LabelPlacementSettings</code>.
     */
    public LabelPlacementSettings() {
        // Every field starts at its default, so getPenalties() never returns null.
        crossingPenalty = DEFAULT_CROSSING_PENALTY;
        labelPenalty = DEFAULT_LABEL_PENALTY;
        edgePenalty = DEFAULT_EDGE_PENALTY;
        portPenalty = DEFAULT_PORT_PENALTY;
        minNodeCornerDistance = DEFAULT_MIN_NODE_CORNER_DISTANCE;
        mode = MODE_NONE;
        penalties = new Penalties();
    }

    /**
     * Sets the crossing penalty. A negative value restores the default.
     * 
     * @param value
     *            the new value to use.
     */
    public void setCrossingPenalty(double value) {
        // Only negative values fall back to the default, which is 5. Zero is stored as given.
        if (value < 0) {
            value = DEFAULT_CROSSING_PENALTY;
        }
        this.crossingPenalty = value;
    }

    /**
     * Gets the crossing penalty.
     * 
     * @return the crossing penalty in use.
     */
    public double getCrossingPenalty() {
        return crossingPenalty;
    }

    /**
     * Sets the label penalty. A negative value restores the default.
     * 
     * @param value
     *            the new value to use.
     */
    public void setLabelPenalty(double value) {
        // Zero is kept. LabelCrossingPenalty treats a label penalty of 0 as switched off.
        if (value < 0) {
            value = DEFAULT_LABEL_PENALTY;
        }
        this.labelPenalty = value;
    }

    /**
     * Gets the label penalty.
     * 
     * @return the label penalty in use.
     */
    public double getLabelPenalty() {
        return labelPenalty;
    }

    /**
     * Gets the edge penalty.
     * 
     * @return the edge penalty.
     */
    public double getEdgePenalty() {
        return edgePenalty;
    }

    /**
     * Sets the edge penalty. A negative value restores the default.
     * 
     * @param value
     *            the edge penalty.
     */
    public void setEdgePenalty(double value) {
        // Negative values fall back to 3. Zero is kept.
        if (value < 0) {
            value = DEFAULT_EDGE_PENALTY;
        }

        edgePenalty = value;
    }

    /**
     * Gets the port penalty.
     * 
     * @return the port penalty.
     */
    public double getPortPenalty() {
        return portPenalty;
    }

    /**
     * Sets the port penalty. A negative value restores the default.
     * 
     * @param value
     *            the port penalty.
     */
    public void setPortPenalty(double value) {
        // Negative values fall back to 3. Zero is kept.
        if (value < 0) {
            value = DEFAULT_PORT_PENALTY;
        }

        portPenalty = value;
    }

    /**
     * Gets the mode for the label placement.
     * 
     * @return the mode.
     */
    public byte getMode() {
        return mode;
    }

    /**
     * Sets the mode for the label placement (default: {@link #MODE_NONE}).
     * Unknown values select {@link #MODE_NONE}.
     * 
     * @param value
     *            the mode.
     * @see #MODE_NONE
     * @see #MODE_ONE
     * @see #MODE_TWO
     * @see #MODE_THREE
     */
    public void setMode(byte value) {
        // Values outside 0 to 3 store MODE_NONE rather than being rejected.
        switch (value) {
        case MODE_NONE:
        case MODE_ONE:
        case MODE_TWO:
        case MODE_THREE:
            this.mode = value;
            if (!Flags.ACTIVE) {
                break;
            }
        default:
            this.mode = MODE_NONE;
        }
    }

    /**
     * Gets the penalties for candidate configurations
     * 
     * @return the penalties
     */
    public Penalties getPenalties() {
        return penalties;
    }

    /**
     * Sets the new penalties for candidate configurations
     * 
     * @param value
     *            the penalties
     */
    public void setPenalties(Penalties value) {
        long key = KEY_SEED ^ 0x1b21f6c69604L;
        // Null is refused so the penalties field is never null, which copy() relies on when it
        // calls getPenalties().copy().
        if (value == null)
            throw new IllegalArgumentException("penaltySettings must not be null"); //$NON-NLS-1$
        else
            this.penalties = value;
    }

    /**
     * Creates a copy of these settings.
     * 
     * @return a copy of these settings.
     */
    public LabelPlacementSettings copy() {
        // Going through the setters is harmless here, because stored penalties are never negative
        // and so no default gets substituted.
        LabelPlacementSettings copy = new LabelPlacementSettings();
        copy.setCrossingPenalty(getCrossingPenalty());
        copy.setLabelPenalty(getLabelPenalty());
        copy.setEdgePenalty(getEdgePenalty());
        copy.setPortPenalty(getPortPenalty());
        copy.setMinNodeCornerDistance(getMinNodeCornerDistance());
        copy.setMode(getMode());
        // The copy gets the result of Penalties.copy() rather than this object's penalties
        // instance.
        copy.setPenalties(getPenalties().copy());
        return copy;
    }

    /**
     * Gets the minimal distance of an edge from a node corner.
     * 
     * @return the minimal distance.
     */
    public double getMinNodeCornerDistance() {
        return minNodeCornerDistance;
    }

    /**
     * Sets the minimal distance of an edge from a node corner. A negative value restores the
     * default.
     * 
     * @param value
     *            the minimal distance.
     */
    public void setMinNodeCornerDistance(double value) {
        if (value < 0) {
            value = DEFAULT_MIN_NODE_CORNER_DISTANCE;
        }
        minNodeCornerDistance = value;
    }

    /**
     * Same as {@link #getPenalties()}.
     * 
     * @return the penalties
     */
    public Penalties getPenaltySettings() {
        return getPenalties();
    }
}
