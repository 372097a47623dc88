/*
 * Checks a linked list whose insert and append calls return cell handles that stay usable as
 * neighbouring cells are added and removed, plus bulk append, a cursor that survives removal, and
 * node-specific pop and reverse.
 */
package app.reflect;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NodeListTest {

	@Test
	void cellsStayValidWhileOthersChange() {
		NodeList l = new NodeList();
		WireListNode b = l.append("b");
		WireListNode a = l.insertBefore("a", b);
		WireListNode d = l.append("d");
		l.insertAfter("c", b);
		assertEquals(List.of("a", "b", "c", "d"), l);
		assertEquals("a", l.remove(a));
		assertSame(b, l.first());
		l.remove(1);
		assertSame(d, b.next());
		assertSame(b, d.previous());
		assertSame(d, l.last());
		// A null anchor is accepted; sort(null) then uses natural order, so the check does not
		// depend on where z was put.
		l.insertAfter("z", null);
		l.sort(null);
		assertEquals(List.of("b", "d", "z"), l);
		assertEquals(3, l.size());
	}

	@Test
	void appendOfAListAppendsEveryElement() {
		// Appending a list adds its elements one by one, giving four entries; remove(0) and
		// dequeue() then take 1 and 2 from the front.
		NodeList l = new NodeList(Arrays.asList(1, 2));
		l.append(new NodeList(Arrays.asList(3, 4)));
		assertEquals(4, l.size());
		assertEquals(1, l.remove(0));
		assertEquals(2, l.dequeue());
		assertEquals(List.of(3, 4), l);
	}

	@Test
	void listCursorReadsWithoutMovingAndSurvivesRemoval() {
		NodeList l = new NodeList(Arrays.asList("a", "b", "c"));
		ListCursor c = l.cursor();
		assertEquals("a", c.next());
		assertEquals("a", c.next());
		c.advance();
		l.removeAt(c);
		c.advance();
		assertEquals("c", c.next());
		assertEquals(List.of("a", "c"), l);
		c.moveToLast();
		StringBuilder back = new StringBuilder();
		for (; c.hasNext(); c.retreat()) back.append(c.next());
		assertEquals("ca", back.toString());
	}

	@Test
	void nodeListPopsFirstAndReverses() {
		Graph g = new Graph();
		Node a = g.createNode(), b = g.createNode();
		NodeList l = new NodeList(g.nodes());
		// The list built from the node cursor is a, b; reversed it is b, a, so the cursor's first
		// next() lands on a and popNode() takes b from the front.
		l.reverse();
		NodeCursor c = l.nodes();
		c.next();
		assertSame(a, c.node());
		assertSame(b, l.popNode());
		assertEquals(1, l.size());
	}
}
