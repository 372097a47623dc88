package app.diagram.obstacle;

import app.reflect.DataProvider;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.Board;

import java.util.HashSet;
import java.util.Set;

/**
 * The group hierarchy of a board's nodes, read from the provider under PARENT_KEY (node to its
 * group node, null at the top). Group nodes block: edges route around them rather than through.
 */
public class ObstacleMap {
    /** Key of the board's provider from a node to the group node that contains it. */
    public static final Object PARENT_KEY = "app.diagram.obstacle.ObstacleMap.PARENT_KEY";

    private final DataProvider parents;
    private final Set groups = new HashSet();

    public ObstacleMap(Board board) {
        this.parents = board.getDataProvider(PARENT_KEY);
        if (this.parents != null) {
            for (NodeCursor c = board.nodes(); c.ok(); c.next()) {
                Object parent = this.parents.get(c.node());
                if (parent != null) {
                    this.groups.add(parent);
                }
            }
        }
    }

    /** Whether the node is a group node (the parent of another node). */
    public boolean isBlocked(Node node) {
        return this.groups.contains(node);
    }

    public boolean isObstacle(Node node) {
        return isBlocked(node);
    }

    /** The group node that contains the node, or getRoot() at the top. */
    public Node getParent(Node node) {
        return this.parents != null ? (Node) this.parents.get(node) : null;
    }

    /** The root of the hierarchy: null, the parent of the top-level nodes. */
    public Node getRoot() {
        return null;
    }
}
