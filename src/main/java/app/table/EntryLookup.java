/*
 * Maps an Edge key to one shared BaseCost built for the given graph. Any other key, null included,
 * gives null.
 */
package app.table;

import app.binding.GlobalFlags;
import app.reflect.DataProvider;
import app.reflect.Edge;

public class EntryLookup extends GlobalFlags implements DataProvider {

    private BaseCost handler;

    public EntryLookup(final TableBoard graph, final boolean flag) {
        this(graph, true, flag);
    }

    public EntryLookup(final TableBoard graph, final boolean flag1, final boolean flag2) {
        super();
        if (graph == null) {
            throw new NullPointerException();
        }
        handler = new BaseCost(graph, flag1, flag2);
    }

    public Object get(final Object key) {
        try {
            if (!(key instanceof Edge)) {
                return null;
            }
        } catch (NullPointerException e) {
            throw e;
        }
        try {
            // The same handler object is retargeted and returned on every call, so a result
            // obtained earlier now refers to the latest edge.
            handler.edge = (Edge) key;
            return handler;
        } catch (NullPointerException e) {
            throw e;
        }
    }
}
