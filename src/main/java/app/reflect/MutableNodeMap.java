package app.reflect;

/**
 * A NodeMap that holds any object values.
 */
public interface MutableNodeMap extends NodeMap {
}
