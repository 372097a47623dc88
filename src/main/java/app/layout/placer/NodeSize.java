package app.layout.placer;

/**
 * The width of a node and its margin: the distance from its box's left side to the node.
 */
class NodeSize {
	private final double width, margin;

	NodeSize(double width, double margin) {
		this.width = width;
		this.margin = margin;
	}

	double getWidth() {
		return width;
	}

	double getMargin() {
		return margin;
	}
}
