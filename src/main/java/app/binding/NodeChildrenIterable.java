/*
 * Lets a node's edges be walked with a for-each loop; each call to iterator wraps the node's edge
 * iterator through IteratorWrapper.
 */
package app.binding;

import app.reflect.Edge;
import app.reflect.Node;

import java.util.Iterator;

class NodeChildrenIterable implements Iterable<Edge> {

	final Node node;

	NodeChildrenIterable(Node node) { this.node = node; }

	public Iterator<Edge> iterator() {
		return IteratorWrapper.wrap(node.edges());
	}


}
