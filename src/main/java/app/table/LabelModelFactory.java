/*
 * Acts as the label model of a TableBoard, making, attaching and detaching node and edge labels
 * through the realizers the board keeps for each element. Create methods ask the element's
 * realizer for a new label, size it, and bind it to a model whose parameter comes from the board's
 * geometry info. Add methods accept only the board's own label layout types and choose which
 * realizer receives the label.
 */
package app.table;

import geometry.LabelSize;
import app.reflect.Edge;
import app.reflect.Node;
import java.awt.Insets;
import layout.Board;
import layout.BoxShape;
import layout.EdgeLabel;
import layout.EdgeLabelModel;
import layout.FreeEdgeLabelModel;
import layout.FreeNodeLabelModel;
import layout.LabelModel;
import layout.NodeLabel;
import layout.NodeLabelModel;

class LabelModelFactory implements LabelModel
{
  /**
   * getOwner returns this board, and the other methods cast that result back to TableBoard; the
   * cast holds because only a TableBoard is ever stored here.
   */
  private final TableBoard board;
  private static final long key = KeyRegistry.get(7488081685992710316L, 8426446734079407802L, null).derive(248504541275828L);

  private LabelModelFactory(TableBoard board)
  {
    this.board = board;
  }

  public Board getOwner()
  {
    return this.board;
  }

  public void addNodeLabel(Node node, NodeLabel label)
  {
    long mixedKey = key ^ 0x587C64362EEFL;
    boolean checksEnabled = NodeRealizer.checksEnabled;
    // Any other NodeLabel type is rejected with IllegalArgumentException before anything changes.
    if (!(label instanceof NodeLabelLayout)) {
      throw new IllegalArgumentException(label + " is not instance of y.view.NodeLabel");
    }
    NodeLabelLayout labelLayout = (NodeLabelLayout)label;
    NodeRealizer labelRealizer = labelLayout.getRealizer();
    NodeRealizer target;
    found: {
      // If the label has no realizer, or its realizer holds zero labels, the loop is skipped and
      // the board's realizer for the node receives the label.
      if (labelRealizer != null) {
        int count = labelRealizer.labelCount();
        for (int i = 0; i < count; i++) {
          if (checksEnabled) {
            // with the flag set, the label's own realizer receives the label
            target = labelRealizer;
            break found;
          }
          // This is an identity check: the same layout object already listed in its realizer is
          // refused, but an equal, distinct object passes.
          if (labelRealizer.getLabel(i) == labelLayout) {
            throw new IllegalArgumentException("NodeLabelLayout already added!");
          }
        }
      }
      target = ((TableBoard)getOwner()).nodeRealizer(node);
    }
    target.addLabel(labelLayout);
  }

  public void removeNodeLabel(Node node, NodeLabel label)
  {
    long mixedKey = key ^ 0x417A86E3A7BFL;
    if (label instanceof NodeLabelLayout) {
      ((TableBoard)getOwner()).nodeRealizer(node).removeLabel((NodeLabelLayout)label);
      if (!NodeRealizer.checksEnabled) {
        return;
      }
    }
    throw new IllegalArgumentException(label + " is not instance of y.view.NodeLabel");
  }

  public NodeLabel createNodeLabel(Node node, LabelSize size)
  {
    return createNodeLabel(node, size, new FreeNodeLabelModel());
  }

  public NodeLabel createNodeLabel(Node node, LabelSize size, NodeLabelModel model)
  {
    TableBoard tableBoard = (TableBoard)getOwner();
    NodeLabelLayout nodeLabel = tableBoard.nodeRealizer(node).createLabel();
    // Placement, zero insets and the given size are set before the model is bound. The model's
    // parameter is built from that same size and the board's label info for the node.
    nodeLabel.setPlacement((byte)4);
    nodeLabel.setInsets(new Insets(0, 0, 0, 0));
    nodeLabel.setSize(size.getWidth(), size.getHeight());
    nodeLabel.setModel(model, model.createParameter(size, tableBoard.nodeLabelInfo(node)));
    return nodeLabel;
  }

  public void addEdgeLabel(Edge edge, EdgeLabel label)
  {
    long mixedKey = key ^ 0x1ABAE03062CDL;
    boolean checksEnabled = NodeRealizer.checksEnabled;
    if (!(label instanceof EdgeLabelLayout)) {
      throw new IllegalArgumentException(label + " is not instance of y.view.EdgeLabel");
    }
    EdgeLabelLayout labelLayout = (EdgeLabelLayout)label;
    LineView labelRealizer = labelLayout.getRealizer();
    LineView target;
    found: {
      if (labelRealizer != null) {
        int count = labelRealizer.labelCount();
        for (int i = 0; i < count; i++) {
          if (checksEnabled) {
            // with the flag set, the label's own realizer receives the label
            target = labelRealizer;
            break found;
          }
          if (labelRealizer.getLabel(i) == labelLayout) {
            throw new IllegalArgumentException("EdgeLabelLayout already added!");
          }
        }
      }
      // Routing matches addNodeLabel: unless the label's own realizer holds labels, the board's
      // realizer for the edge receives it.
      target = ((TableBoard)getOwner()).edgeRealizer(edge);
    }
    target.addLabel(labelLayout);
  }

  public void removeEdgeLabel(Edge edge, EdgeLabel label)
  {
    long mixedKey = key ^ 0x2D8474B17EBDL;
    if (label instanceof EdgeLabelLayout) {
      ((TableBoard)getOwner()).edgeRealizer(edge).removeLabel((EdgeLabelLayout)label);
      if (!NodeRealizer.checksEnabled) {
        return;
      }
    }
    throw new IllegalArgumentException(label + " is not instance of y.view.EdgeLabel");
  }

  public EdgeLabel createEdgeLabel(Edge edge, LabelSize size)
  {
    return createEdgeLabel(edge, size, new FreeEdgeLabelModel(), null);
  }

  public EdgeLabel createEdgeLabel(Edge edge, LabelSize size, EdgeLabelModel model, BoxShape shape)
  {
    TableBoard tableBoard = (TableBoard)getOwner();
    EdgeLabelLayout edgeLabel = tableBoard.edgeRealizer(edge).createLabel();
    edgeLabel.setPlacement((byte)4);
    edgeLabel.setInsets(new Insets(0, 0, 0, 0));
    edgeLabel.setSize(size.getWidth(), size.getHeight());
    // The edge label's parameter depends on the edge's own info and on the info of both its source
    // and target nodes.
    Object parameter = model.createParameter(size, tableBoard.edgeInfo(edge), tableBoard.nodeInfo(edge.getSource()), tableBoard.nodeInfo(edge.getTarget()));
    edgeLabel.setModel(model, parameter);
    // A null shape, which the two-argument overload passes, leaves whatever box shape createLabel
    // produced.
    if (shape != null) edgeLabel.setBoxShape(shape);
    return edgeLabel;
  }

  /**
   * Package-level route to the private constructor; the marker argument is not used.
   */
  LabelModelFactory(TableBoard board, RegistryMarker marker)
  {
    this(board);
  }
}
