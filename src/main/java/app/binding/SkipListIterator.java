package app.binding;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the bottom level of a SkipList and returns the keys in order.
 */
class SkipListIterator implements Iterator
{
	private final SkipList list;

	private SkipNode current;

	/** Starts before the node after start, usually the head sentinel. */
	SkipListIterator(SkipList list, SkipNode start)
	{
		this.list = list;
		this.current = start;
	}

	public boolean hasNext() { return list.nextNode(current) != null; }

	public Object next()
	{
		SkipNode n = list.nextNode(current);
		if (n == null) throw new NoSuchElementException();
		current = n;
		return n.key;
	}
}
