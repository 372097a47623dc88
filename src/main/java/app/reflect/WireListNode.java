package app.reflect;

/**
 * A cell of a NodeList. It stays a valid handle while other cells are inserted or removed.
 */
public class WireListNode {

	Object value;
	WireListNode prev, next;
	/** The list holding this cell, null once removed. */
	NodeList list;

	WireListNode(Object value, NodeList list) {
		this.value = value;
		this.list = list;
	}

	public Object getValue() { return value; }

	public Object getItem() { return value; }

	public Object getInfo() { return value; }

	public void setValue(Object value) { this.value = value; }

	/** The following cell, or null. */
	public WireListNode next() { return next; }

	/** The preceding cell, or null. */
	public WireListNode previous() { return prev; }
}
