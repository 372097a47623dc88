/*
 * Checks MergeSort against List.sort on a linked list, and on a range of an array.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class MergeSortTest
{
	@Test
	void sortsAListStably()
	{
		Random r = new Random(7);
		List<int[]> list = new LinkedList<>();
		// With 200 entries on keys 0 to 9, ties are common, and List.sort is stable, so matching
		// it shows MergeSort keeps their order too.
		for (int i = 0; i < 200; i++) list.add(new int[] { r.nextInt(10), i });
		Comparator<int[]> byKey = Comparator.comparingInt(a -> a[0]);
		List<int[]> expected = new ArrayList<>(list);
		expected.sort(byKey);
		MergeSort.sort(list, byKey);
		assertEquals(expected, list);
	}

	@Test
	void sortsOnlyTheRangeInNaturalOrderWithoutComparator()
	{
		Integer[] a = { 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8 };
		// Only indices 1 to 11 are sorted: the end index is exclusive, so 20 and 8 stay where they
		// are.
		MergeSort.sort(a, 1, 12, null);
		assertArrayEquals(new Integer[] { 20, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 8 }, a);
	}
}
