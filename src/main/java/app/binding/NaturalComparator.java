package app.binding;

import java.util.Comparator;

/**
 * Natural order of Comparable objects.
 */
final class NaturalComparator implements Comparator
{
	/** The marker argument is ignored and only selects this constructor. */
	NaturalComparator(Object marker) { }

	public int compare(Object a, Object b) { return ((Comparable) a).compareTo(b); }
}
