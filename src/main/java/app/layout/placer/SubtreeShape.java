package app.layout.placer;

import app.reflect.Node;

/**
 * The shape of a placed subtree, as TreeLayout keeps it for each node.
 */
public class SubtreeShape extends NodeInfo {
	SubtreeShape(Node node, double x, double y, double width, double height) {
		super(node, x, y, width, height);
	}
}
