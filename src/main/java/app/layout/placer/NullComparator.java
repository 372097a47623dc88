package app.layout.placer;

import java.util.Comparator;

/** Treats all objects as equal */
final class NullComparator implements Comparator{


	/**
	 * Private constructor: no instance can be made outside this class.
	 */
	private NullComparator()
	{

	}/*NullComparator*/

	/**
	 * With a stable sort such as Collections.sort, every input keeps its order.
	 */
	public int compare(Object o1,Object o2)
	{	return 0;
	}/*compare*/
}/*NullComparator*/
