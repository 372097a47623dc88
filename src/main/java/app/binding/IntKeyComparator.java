/*
 * Orders edges by an int that the data provider gives for each edge's target node, so edges sort
 * by the value of their targets.
 */
package app.binding;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;

import java.util.Comparator;

public class IntKeyComparator implements Comparator
{
	
	DataProvider accessor;

	public IntKeyComparator(DataProvider p) { this.accessor = p; }

	public int compare(Object e1, Object e2)
	{
		// Both arguments must be Edge instances, otherwise the cast throws ClassCastException.
		Node target1 = ((Edge) e1).target();
		Node target2 = ((Edge) e2).target();
		
		return Comparisons.compareInts(
			accessor.getInt(target1), accessor.getInt(target2));
	}
	
}
