package app.reflect;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Collections;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list of any objects: a java.util.List, plus a cell API whose WireListNode
 * cells stay valid while other elements are inserted or removed. cursor() gives a ListCursor;
 * nodes() gives a graph-style cursor over nodes (next() advances).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NodeList extends AbstractSequentialList {

	private WireListNode head, tail;
	private int size;

	public NodeList() { }

	public NodeList(Collection c) { addAll(c); }

	/** The nodes of the cursor, from its current one to the end. */
	public NodeList(NodeCursor c) {
		for (; c.ok(); c.advance()) add(c.node());
	}

	public int size() { return size; }

	public boolean add(Object o) {
		append(o);
		return true;
	}

	public void clear() {
		for (WireListNode c = head; c != null; c = c.next) c.list = null;
		head = tail = null;
		size = 0;
	}

	/** Adds o at the end and returns its cell. */
	public WireListNode append(Object o) { return insertBefore(o, null); }

	/** Adds every element of other at the end. */
	public void append(NodeList other) { addAll(other); }

	public WireListNode addNode(Object o) { return append(o); }

	public WireListNode insert(Object o) { return append(o); }

	public void enqueue(Object o) { append(o); }

	/** Removes and returns the first element. */
	public Object dequeue() {
		if (head == null) throw new NoSuchElementException();
		return remove(head);
	}

	/** Removes and returns the first node. */
	public Node popNode() { return (Node) dequeue(); }

	public void reverse() { Collections.reverse(this); }

	public Object elementAt(int i) { return get(i); }

	/** The first cell, or null. */
	public WireListNode first() { return head; }

	/** The last cell, or null. */
	public WireListNode last() { return tail; }

	public WireListNode head() { return head; }

	public WireListNode firstCell() { return head; }

	public WireListNode nextNode(WireListNode c) { return c.next; }

	/** The first cell holding o (by equals), or null. */
	public WireListNode cellOf(Object o) {
		for (WireListNode c = head; c != null; c = c.next) {
			if (o == null ? c.value == null : o.equals(c.value)) return c;
		}
		return null;
	}

	/** Inserts o before cell (at the end when cell is null) and returns the new cell. */
	public WireListNode insertBefore(Object o, WireListNode cell) {
		WireListNode n = new WireListNode(o, this);
		n.next = cell;
		n.prev = cell == null ? tail : cell.prev;
		if (n.prev == null) head = n; else n.prev.next = n;
		if (cell == null) tail = n; else cell.prev = n;
		size++;
		return n;
	}

	/** Inserts o after cell (at the front when cell is null) and returns the new cell. */
	public WireListNode insertAfter(Object o, WireListNode cell) {
		return insertBefore(o, cell == null ? head : cell.next);
	}

	/** Unlinks the cell and returns its element. The cell keeps its links, so a cursor on it can move on. */
	public Object remove(WireListNode c) {
		if (c.list != this) return null;
		if (c.prev == null) head = c.next; else c.prev.next = c.next;
		if (c.next == null) tail = c.prev; else c.next.prev = c.prev;
		c.list = null;
		size--;
		return c.value;
	}

	public void removeNode(WireListNode c) { remove(c); }

	public void removeCell(WireListNode c) { remove(c); }

	/** Removes the element at the cursor; the cursor can still advance. */
	public void removeAt(ListCursor cursor) { remove(((Cursor) cursor).cell); }

	/** A cursor on the first element: next() gives the current element, advance() moves. */
	public ListCursor cursor() { return new Cursor(); }

	/** A cursor over a snapshot of the nodes; next() advances. */
	public NodeCursor nodes() { return new Graph.Nodes(toArray()); }

	public ListIterator listIterator(int index) {
		WireListNode c = head;
		for (int i = 0; i < index; i++) c = c.next;
		return new Iter(c, index);
	}

	private final class Cursor implements ListCursor {
		WireListNode cell = head;

		public boolean ok() { return cell != null; }
		public boolean valid() { return ok(); }
		public boolean hasNext() { return ok(); }
		public Node node() { return (Node) next(); }
		public Object next() { return cell == null ? null : cell.value; }
		public void advance() { if (cell != null) cell = cell.next; }
		public void retreat() { if (cell != null) cell = cell.prev; }
		public void moveToLast() { cell = tail; }
	}

	private final class Iter implements ListIterator {
		private WireListNode nextCell, lastReturned;
		private int index;

		Iter(WireListNode nextCell, int index) {
			this.nextCell = nextCell;
			this.index = index;
		}

		public boolean hasNext() { return nextCell != null; }
		public boolean hasPrevious() { return index > 0; }
		public int nextIndex() { return index; }
		public int previousIndex() { return index - 1; }

		public Object next() {
			if (nextCell == null) throw new NoSuchElementException();
			lastReturned = nextCell;
			nextCell = nextCell.next;
			index++;
			return lastReturned.value;
		}

		public Object previous() {
			if (index == 0) throw new NoSuchElementException();
			lastReturned = nextCell = nextCell == null ? tail : nextCell.prev;
			index--;
			return lastReturned.value;
		}

		public void remove() {
			if (lastReturned == null) throw new IllegalStateException();
			if (lastReturned == nextCell) nextCell = nextCell.next; else index--;
			NodeList.this.remove(lastReturned);
			lastReturned = null;
		}

		public void set(Object o) {
			if (lastReturned == null) throw new IllegalStateException();
			lastReturned.value = o;
		}

		public void add(Object o) {
			insertBefore(o, nextCell);
			index++;
			lastReturned = null;
		}
	}
}
