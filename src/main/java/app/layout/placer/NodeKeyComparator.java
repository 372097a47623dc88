/*
 * Orders Node objects by their index() values through Comparisons.compare. A non-Node argument
 * fails the cast with a ClassCastException.
 */
package app.layout.placer;

import app.binding.Comparisons;
import app.reflect.Node;
import java.util.Comparator;

/** Compares two nodes by their index */
class NodeKeyComparator implements Comparator{

	private final LayoutOwner outer;

	NodeKeyComparator(LayoutOwner outer)
	{
		this.outer = outer;

	}/*NodeKeyComparator*/

	public int compare(Object o1,Object o2)
	{
		Node n1 = (Node)o1;
		Node n2 = (Node)o2;

		return Comparisons.compare(n1.index(),n2.index());
	}/*compare*/
}
