package app.layout.placer;

/**
 * A box over a node shape (the Block of the placers that work on node shapes).
 */
class NodeBox extends Block {
	NodeBox(LayoutDefaults defaults, NodeShape shape) {
		super(defaults, shape);
	}
}
