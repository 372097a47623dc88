package layout;

/**
 * A layout item's box shape and oriented side, saved by PartitionOrientation.beginTransform.
 */
final class Snapshot {

	private final BoxShape boxShape;
	private final Side side;

	Snapshot(BoxShape boxShape, Side side, AccessToken token) {
		this.boxShape = boxShape;
		this.side = side;
	}

	static BoxShape boxShapeOf(Snapshot s) {
		return s.boxShape;
	}

	static Side sideOf(Snapshot s) {
		return s.side;
	}
}
