package app.layout.placer;

import app.reflect.DataProvider;

/**
 * The shape provider handed to a wrapped foreign NodePlacer: reads through to the layout's shapes.
 */
class AdapterDataProvider implements DataProvider {
	private final DataProvider shapes;

	AdapterDataProvider(WrappedPlacerAdapter adapter, DataProvider shapes) {
		this.shapes = shapes;
	}

	public Object get(Object key) {
		return shapes.get(key);
	}
}
