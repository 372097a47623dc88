package app.layout.placer;

/**
 * The size of a node and its margin: the distance from its box's left side to the node.
 */
class NodeSize {
	private final double width, height, margin;

	NodeSize(double width, double height, double margin) {
		this.width = width;
		this.height = height;
		this.margin = margin;
	}

	double getWidth() {
		return width;
	}

	double getHeight() {
		return height;
	}

	double getMargin() {
		return margin;
	}
}
