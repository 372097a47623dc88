/*
 * Keeps a set of items in insertion order. The map links each item to its node in the NodeList, so
 * remove can unlink that node directly without scanning.
 */
package app.sweep;

import app.reflect.NodeList;
import app.reflect.WireListNode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class OrderedIndex {

    final Map index;
    final NodeList order;

    OrderedIndex() {
        index = new HashMap();
        order = new NodeList();
    }

    void clear() {
        index.clear();
        order.clear();
    }

    /**
     * Adding an item that is already present, or removing one that is absent, does nothing.
     */
    void add(Object item) {
        if (!index.containsKey(item)) {
            index.put(item, order.addNode(item));
        }
    }

    void remove(Object item) {
        if (index.containsKey(item)) {
            order.removeNode((WireListNode)index.remove(item));
        }
    }

    Iterator iterator() {
        return order.iterator();
    }

    int size() {
        return index.size();
    }
}
