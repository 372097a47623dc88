package app.binding;

import java.util.Comparator;

/**
 * Three-way comparisons giving -1, 0 or 1.
 */
public final class Comparisons {

	private Comparisons() { }

	public static int compareInts(int a, int b) { return a < b ? -1 : a > b ? 1 : 0; }

	public static int compare(int a, int b) { return compareInts(a, b); }

	public static int compare(double a, double b) { return a < b ? -1 : a > b ? 1 : 0; }

	/** Orders Comparable keys by their natural order. */
	public static Comparator defaultComparator() {
		return new NaturalComparator(null);
	}
}
