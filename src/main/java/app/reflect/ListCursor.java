package app.reflect;

/**
 * A cursor over a NodeList: next() gives the current element without moving; advance() and
 * retreat() move.
 */
public interface ListCursor extends NodeCursor {

	void retreat();

	void moveToLast();
}
