package app.reflect;

/**
 * A cursor over nodes. On graph cursors next() moves on (returning the node passed over); on a
 * ListCursor it returns the current element and advance() moves.
 */
public interface NodeCursor {

	boolean ok();

	boolean valid();

	boolean hasNext();

	/** The current node, or null past the end. */
	Node node();

	Object next();

	void advance();
}
