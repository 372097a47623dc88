package layout;

/**
 * How a label box sits at its anchor point: alignment, side, anchor, direction, horizontal and
 * vertical order (byte flags) and a rotation in radians. Equality is identity.
 */
public class BoxShape {

	private byte alignment = 2;
	private byte side = 16;
	private byte anchor = 1;
	private byte direction = 1;
	private byte horizontalOrder = 1;
	private byte verticalOrder = 1;
	private double rotation;

	public BoxShape() { }

	public BoxShape(BoxShape s) {
		alignment = s.alignment;
		side = s.side;
		anchor = s.anchor;
		direction = s.direction;
		horizontalOrder = s.horizontalOrder;
		verticalOrder = s.verticalOrder;
		rotation = s.rotation;
	}

	/** 1 start, 2 centre, 4 end. */
	public void setAlignment(byte alignment) { this.alignment = alignment; }

	public boolean isAlignedStart() { return alignment == 1; }

	public boolean isAlignedEnd() { return alignment == 4; }

	/** 8 centre, 16 north, 32 south. */
	public void setSide(byte side) { this.side = side; }

	public byte getSide() { return side; }

	public boolean isSideCenter() { return side == 8; }

	public boolean isSideNorth() { return side == 16; }

	/** A box centred on its anchor has no side to turn by. */
	public boolean ignoresSide() { return side == 8; }

	/** 1 start, 2 centre, 4 end. */
	public void setAnchor(byte anchor) { this.anchor = anchor; }

	public boolean isAnchorStart() { return anchor == 1; }

	public boolean isAnchorCenter() { return anchor == 2; }

	public boolean isAnchorEnd() { return anchor == 4; }

	/** 1 forward, 2 reversed. */
	public void setDirection(byte direction) { this.direction = direction; }

	public boolean isReversed() { return direction == 2; }

	/** 1 left to right, 2 mirrored. */
	public void setHorizontalOrder(byte order) { horizontalOrder = order; }

	public boolean isLeftToRight() { return horizontalOrder == 1; }

	public boolean isMirrored() { return horizontalOrder == 2; }

	/** 1 top to bottom, 2 flipped. */
	public void setVerticalOrder(byte order) { verticalOrder = order; }

	public boolean isTopToBottom() { return verticalOrder == 1; }

	public boolean isFlipped() { return verticalOrder == 2; }

	public double getRotation() { return rotation; }

	public void setRotation(double rotation) { this.rotation = rotation; }

	public boolean hasRotation() { return rotation != 0; }
}
