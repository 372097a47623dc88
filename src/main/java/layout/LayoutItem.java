package layout;

import app.geom.EdgePoint;

/**
 * A label-like item of an edge: its box shape and its edge point.
 */
public class LayoutItem {

	private BoxShape boxShape;
	private EdgePoint edgePoint;

	public LayoutItem(BoxShape boxShape, EdgePoint edgePoint) {
		this.boxShape = boxShape;
		this.edgePoint = edgePoint;
	}

	public BoxShape getBoxShape() {
		return boxShape;
	}

	public void setBoxShape(BoxShape boxShape) {
		this.boxShape = boxShape;
	}

	/** The live edge point, not a copy. */
	public EdgePoint getEdgePoint() {
		return edgePoint;
	}

	public void setEdgePoint(EdgePoint edgePoint) {
		this.edgePoint = edgePoint;
	}
}
