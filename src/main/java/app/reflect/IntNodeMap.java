package app.reflect;

/**
 * A node map made by Graph.createNodeMap(); read with getInt(), written with setInt() or set().
 */
public interface IntNodeMap extends MutableNodeMap {
}
