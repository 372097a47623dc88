package app.diagram.snap;

/**
 * EdgeSegmentFlags - Bit flags for edge segment metadata
 */
class EdgeSegmentFlags { 

    /**
     * Single bits that can be combined in one byte, so 0x05 means horizontal and left.
     */
    static final byte FLAG_HORIZONTAL = 0x01;
    static final byte FLAG_VERTICAL = 0x02;
    static final byte FLAG_LEFT = 0x04;
    static final byte FLAG_RIGHT = 0x08;
    static final byte FLAG_CENTER = 0x10;
    static final byte FLAG_FIXED = 0x20;

    /**
     * Every field is final, so the priority fixed in the constructor never changes.
     */
    private final double offset;
    private final byte flags;
    private final int priority;
    private final boolean reversed;

    /**
     * Create edge segment flags
     * @param offset Offset value for the segment
     * @param flags Bit flags for segment properties
     * @param reversed Whether the segment is reversed
     */
    EdgeSegmentFlags(double offset, byte flags, boolean reversed) { 
        super();

        this.offset = offset;
        this.flags = flags;

        // Priority from the flags, checked in this order:
        // FIXED -1000, CENTER 16, RIGHT 15, LEFT 10, else 0
        this.priority = (this.isFixed() ? -1000 : (this.isCenter() ? 16 : (this.isRight() ? 15 : (this.isLeft() ? 10 : 0))));
        this.reversed = reversed;
        }

    public boolean isFixed() {
        return (this.flags & FLAG_FIXED) != 0;
        }

    public boolean isHorizontal() {
        return (this.flags & FLAG_HORIZONTAL) != 0;
        }

    public boolean isVertical() {
        return (this.flags & FLAG_VERTICAL) != 0;
        }

    public boolean isLeft() {
        return (this.flags & FLAG_LEFT) != 0;
        }

    public boolean isRight() {
        return (this.flags & FLAG_RIGHT) != 0;
        }

    public boolean isCenter() {
        return (this.flags & FLAG_CENTER) != 0;
        }

    public int getPriority() {
        return this.priority;
        }

    public boolean isReversed() {
        return this.reversed;
        }

    public double getOffset() {
        return this.offset;
        }
    }
