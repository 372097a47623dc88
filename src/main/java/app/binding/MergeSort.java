package app.binding;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/** Merge sort that switches to insertion sort on small ranges. */

class MergeSort
{

	// Minimum size at which to switch to an iterative insertion sort
	private final static int SMALL_SIZE = 8;
	private static final Comparator NATURAL_ORDER = new NaturalComparator(null);
	private MergeSort() { }
	
	/** Sort list according to comparator. */
	static void sort(List list, Comparator c) {
	
		// Sorts an array copy and writes it back through the list iterator, so the list needs
		// set(), not fast random access.
		Object[] array = list.toArray();
		sortRange(array, 0, array.length, c);

		ListIterator iter = list.listIterator();
		for (int i = 0, j = array.length; i < j ; i++) {
			iter.next();
			iter.set(array[i]);
		}
	}

	/** Sort array according to comparator. */
	static void sort(Object[] array, Comparator c) 
	{ sortRange(array, 0, array.length, c); }

	/** Sort half-open array range array[lowIndex..highIndex-1] according to 
		comparator. */
	static void sort(Object[] array, int lowIndex, int highIndex, Comparator c)
	{ sortRange(array, lowIndex, highIndex, c); }

	/** Sort half-open array range array[lowIndex..highIndex-1] according to 
		comparator. */
	private static void sortRange(	Object[] array,
									int lowIndex, 
									int highIndex,
									Comparator c)
	{
		// aux covers only the range, and offset maps array index i to aux index i + offset.
		// Example: range 5..9 uses aux[0..4]. From here on, high is inclusive.
		mergeSort(	array, 
					new Object[highIndex-lowIndex], 
					lowIndex, 
					highIndex - 1,							
					-lowIndex, 
					c == null? NATURAL_ORDER:c);
	}

	private static void mergeSort(	Object[] array, 
									Object[] aux, 
									int low, 
									int high, 
									int offset,
									Comparator comparator) 
	{
		// First do the insertion sort for small arrays
		if (high - low < SMALL_SIZE) 
		{
			// Ranges of at most 8 elements use insertion sort. It shifts only on strictly greater
			// keys, so equal keys keep their order.
			for (int i = low + 1; i < high + 1; i++) {
				Object ai = array[i];
				int p = i;

				while (p > low && comparator.compare(array[p - 1], ai) > 0) {
					array[p] = array[p - 1];
					p--;
				}
				array[p] = ai;
			}
		} else 
		{	
			// Otherwise a merge sort
			int center = (low + high)/2;
	
			mergeSort(array, aux, low,   center, offset, comparator);
			mergeSort(array, aux, center + 1, high, offset,	comparator);
	
	        // If the halves are already in order, nothing left to do.
	 		if (comparator.compare(array[center], array[center+1]) <= 0) return;
	 	
			// Copy the lower half into aux, then the upper half in reverse order
			System.arraycopy(array, low, aux, low + offset, center - low+1);

				for (int i = center; i < high; i++) { 
					// The upper half is copied in reverse, so j runs down from the top of aux
					// toward the lower half.
					aux[offset + high + center - i] = array[i + 1];
				}
			
			int p = low + offset; // Index into lower half of aux
			int j = high + offset; // Index into upper half of aux
			int pEnd = center + offset; // Last index of lower half of aux
			
			for (int k = low; k < high + 1; k++) {
				// Ties are taken from the lower half, which keeps the sort stable. Once the upper
				// half is used up, j points at the lower half's largest element, so no bounds
				// check on j is needed.
				array[k] = (p <= pEnd && (comparator.compare(aux[p], aux[j]) <= 0))?
						   aux[p++]:aux[j--];
			}
		}
	}
}
