package app.binding;

import app.reflect.DataProvider;

/**
 * Base of data providers that define only get(Object): getInt and getBool read through it.
 */
public abstract class GlobalFlags implements DataProvider {
}
