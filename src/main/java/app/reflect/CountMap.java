package app.reflect;

/**
 * A map from nodes or edges to values (counts, flags, lists); put is the same as set.
 */
public interface CountMap extends NodeMap {

	void put(Object key, Object value);
}
