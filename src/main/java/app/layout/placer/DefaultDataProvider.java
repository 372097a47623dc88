package app.layout.placer;

import app.reflect.DataProvider;

/**
 * Gives the same value for every key (getInt 0 unless the value is a number).
 */
class DefaultDataProvider implements DataProvider {
	private final Object value;

	DefaultDataProvider(Object value) {
		this.value = value;
	}

	public Object get(Object key) {
		return value;
	}
}
