package app.reflect;

/**
 * A DataProvider whose values can be set.
 */
public interface NodeMap extends DataProvider {

	void set(Object key, Object value);

	void setInt(Object key, int value);

	void setBool(Object key, boolean value);
}
