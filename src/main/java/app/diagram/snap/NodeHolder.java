/*
 * Wraps one Node that is read back through the static getNode; the constructor's UnusedStub
 * argument is not stored.
 */
package app.diagram.snap;

import app.reflect.Node;

class NodeHolder {
    private final Node node;

    private NodeHolder(Node node) {
        this.node = node;
    }

    NodeHolder(Node node, UnusedStub stub) {
        this(node);
    }

    static Node getNode(NodeHolder holder) {
        return holder.node;
    }
}
