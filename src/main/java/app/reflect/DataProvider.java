package app.reflect;

/**
 * Read access to values kept for keys (mostly nodes and edges). A missing key reads as null,
 * 0 or false.
 */
public interface DataProvider {

	Object get(Object key);

	default int getInt(Object key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	default boolean getBool(Object key) { return Boolean.TRUE.equals(get(key)); }
}
