package layout;

import app.reflect.Edge;
import app.reflect.Node;
import geometry.LabelSize;

/**
 * Creates the labels of a Board's nodes and edges and attaches them to or detaches them from
 * their owners.
 */
public interface LabelModel {

    Board getOwner();

    void addNodeLabel(Node node, NodeLabel label);

    void removeNodeLabel(Node node, NodeLabel label);

    /**
     * A label of the given size, placed by a new FreeNodeLabelModel and not yet attached.
     */
    NodeLabel createNodeLabel(Node node, LabelSize size);

    NodeLabel createNodeLabel(Node node, LabelSize size, NodeLabelModel model);

    void addEdgeLabel(Edge edge, EdgeLabel label);

    void removeEdgeLabel(Edge edge, EdgeLabel label);

    EdgeLabel createEdgeLabel(Edge edge, LabelSize size);

    EdgeLabel createEdgeLabel(Edge edge, LabelSize size, EdgeLabelModel model, BoxShape shape);
}
