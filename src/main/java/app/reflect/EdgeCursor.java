package app.reflect;

import java.util.Iterator;

/**
 * A cursor over edges that is also an Iterator: hasNext() means "has a current edge" and next()
 * returns the current edge and moves on, or throws NoSuchElementException past the end.
 */
public interface EdgeCursor extends Iterator<Edge> {

	boolean ok();

	boolean valid();

	boolean isValid();

	/** The current edge, or null past the end. */
	Edge edge();

	Edge current();

	Edge getEdge();

	void advance();
}
