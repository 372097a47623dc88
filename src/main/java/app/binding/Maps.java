/*
 * Static factories that each return a new ObjectMap, typed as a CountMap or an IntNodeMap;
 * createCountMap and newCountMap both delegate to create.
 */
package app.binding;

import app.reflect.CountMap;
import app.reflect.IntNodeMap;
import app.reflect.ObjectMap;

/**
 * Makes maps that belong to no graph.
 */
public final class Maps {

	private Maps() { }

	public static CountMap create() { return new ObjectMap(); }

	public static CountMap createCountMap() { return create(); }

	public static CountMap newCountMap() { return create(); }

	public static IntNodeMap createNodeMap() { return new ObjectMap(); }
}
