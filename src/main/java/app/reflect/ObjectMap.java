package app.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * The one map behind all the map types (made by Graph.createNodeMap() and app.binding.Maps).
 * A missing key reads as null, 0 or false.
 */
public class ObjectMap implements IntNodeMap, CountMap {

	private final Map<Object, Object> values = new HashMap<>();

	public Object get(Object key) { return values.get(key); }

	public void set(Object key, Object value) { values.put(key, value); }

	public void put(Object key, Object value) { values.put(key, value); }

	public void setInt(Object key, int value) { values.put(key, value); }

	public void setBool(Object key, boolean value) { values.put(key, value); }

	void clear() { values.clear(); }
}
