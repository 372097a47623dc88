package app.binding;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;

import java.util.Comparator;

/**
 * Orders edges by the int that the provider gives for each edge's target node.
 */
public class IntKeyComparator implements Comparator
{
	
	DataProvider accessor;

	public IntKeyComparator(DataProvider p) { this.accessor = p; }

	public int compare(Object n1, Object n2)
	{
		Node x = ((Edge) n1).target();
		Node y = ((Edge) n2).target();
		
		return Comparisons.compareInts(
			accessor.getInt(x), accessor.getInt(y));
	}
	
}
