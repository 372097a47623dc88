/*
 * Exercises SkipList ordering, neighbour lookups, positional inserts and range removal, checking
 * the results by iteration and by lookup.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SkipListTest
{
	private static SkipList upTo(int n)
	{
		SkipList list = new SkipList();
		for (int i = 0; i < n; i++) list.insert(i);
		return list;
	}

	private static List keys(SkipList list)
	{
		List keys = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext(); ) keys.add(it.next());
		return keys;
	}

	@Test
	void equalKeysGoBeforeTheExistingOnes()
	{
		SkipList list = new SkipList();
		SkipNode older = list.insert(20);
		list.insert(30);
		list.insert(10);
		// The second 20 lands before the first, so nextNode from 10 finds the newer node.
		SkipNode newer = list.insert(20);
		assertEquals("SkipList{ size: 4; 10, 20, 20, 30, }", list.toString());
		assertSame(newer, list.nextNode(list.first()));
		assertSame(older, list.nextNode(newer));
		assertSame(newer, list.ceilingNode(20));
		// ceilingNode(25) gives null even though 30 follows.
		assertNull(list.ceilingNode(25));
		assertEquals(10, list.floorNode(20).key);
		assertEquals(30, list.lastNodeBefore(20).key);
		assertNull(list.prevNode(list.first()));
		assertNull(list.nextNode(list.last()));
	}

	@Test
	void positionalInsertsCompareNothing()
	{
		SkipList list = new SkipList();
		// A null anchor inserts without comparing: insertAfter(null) puts a key at the head and
		// insertBefore(null) at the tail, as 99 first and -1 last show.
		list.insertBefore(null, 5);
		SkipNode two = list.insert(2);
		list.insertAfter(null, 99);
		list.insertBefore(null, -1);
		SkipNode fifty = list.insertAfter(two, 50);
		assertEquals(List.of(99, 2, 50, 5, -1), keys(list));
		list.removeNode(fifty);
		assertEquals(List.of(99, 2, 5, -1), keys(list));
		list.clear();
		assertEquals(0, list.size());
		assertNull(list.first());
	}

	@Test
	void removeRangeUnlinksEveryLevel()
	{
		// The ranges cover the middle, the whole list, each end, two neighbours and a single key.
		int[][] ranges = { {10, 39}, {0, 59}, {0, 5}, {50, 59}, {30, 31}, {7, 7} };
		for (int[] r : ranges)
		{
			SkipList list = upTo(60);
			// Both ends come from ceilingNode, and the checks below show that both end keys are
			// removed.
			list.removeRange(list.ceilingNode(r[0]), list.ceilingNode(r[1]));
			List expected = new ArrayList();
			for (int i = 0; i < 60; i++)
			{
				boolean kept = i < r[0] || i > r[1];
				if (kept) expected.add(i);
				// Lookups start on the top level, so a stale upper link shows here.
				assertEquals(kept, list.ceilingNode(i) != null, "key " + i + " after removing " + r[0] + ".." + r[1]);
			}
			assertEquals(expected, keys(list));
			assertEquals(expected.size(), list.size());
			// Reinserting the first removed key shows the links still work after the removal.
			list.insert(r[0]);
			expected.add(r[0]);
			expected.sort(null);
			assertEquals(expected, keys(list));
		}
	}
}
