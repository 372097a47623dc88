package app.binding;

import app.reflect.Edge;
import app.reflect.EdgeCursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Adapts an edge cursor to an Iterator; the cursor moves along with the iterator.
 */
final class IteratorWrapper
{
	private IteratorWrapper() { }

	static Iterator<Edge> wrap(final EdgeCursor c)
	{
		return new Iterator<Edge>() {
			public boolean hasNext() { return c.ok(); }

			public Edge next()
			{
				if (!c.ok()) throw new NoSuchElementException();
				Edge e = c.edge();
				c.advance();
				return e;
			}
		};
	}
}
