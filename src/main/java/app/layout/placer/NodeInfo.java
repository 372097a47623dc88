package app.layout.placer;

import app.reflect.Node;

/**
 * A node shape as a placer reads it back for a child.
 */
public class NodeInfo extends NodeShape {
	NodeInfo(Node node, double x, double y, double width, double height) {
		super(node, x, y, width, height);
	}
}
