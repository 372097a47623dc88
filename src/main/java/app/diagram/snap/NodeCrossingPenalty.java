/*
 * Adds a fixed node-crossing penalty when a path step moves between layers whose group-node lists
 * differ in a way isCrossing counts. prepare reads the penalty from the layout config and, when it
 * is positive, caches the target layer box; setContext takes the obstacle hierarchy from the
 * session, and reset clears both. computeCost tests the move from the previous step's layer to the
 * current one, while computeCosts tests the move from a step's layer to a candidate layer and
 * writes the penalty into every cost. Whether the starting step is an endpoint decides if touching
 * the target box or a pin rectangle excuses the penalty or is needed for it.
 */
package app.diagram.snap;

import app.geom.Rect;
import app.reflect.Node;
import app.table.KeyRegistry;
import layout.Criterion;
import app.diagram.obstacle.ObstacleMap;
import java.util.Arrays;
import java.util.List;

class NodeCrossingPenalty extends PenaltyBase {

   private static final double EPSILON = 1.0E-6;
   private double penalty;
   private Rect targetBox;
   private ObstacleMap hierarchy;
   private boolean active;
   private static final long seed = KeyRegistry.combine(-1249496091387953632L, 6627207775005842440L, null).advance(222692801081780L);


   @Override
   protected void reset() {
      super.reset();
      this.targetBox = null;
      this.hierarchy = null;
   }

   @Override
   protected void setContext(Session context) {
      super.setContext(context);
      this.hierarchy = context.getTarget();
   }

   @Override
   protected void prepare(LayoutContext context) {
      super.prepare(context);
      this.penalty = context.getConfig().getPenalties().getNodeCrossing();
      // A penalty of zero or less skips caching the target box and turns both cost methods into
      // no-ops.
      this.active = penalty > 0.0;
      if (active) {
         this.targetBox = context.getTargetLayer().getBox();
      }
   }

   @Override
   protected double computeCost(PathNode node) {
      if (!active) return 0.0;
      double cost = 0.0;
      // The first step has no previous layer and costs nothing.
      if (node.getPrevious() != null) {
         LayerNode current = node.getLayer();
         List from = groupNodesOf(node.getPrevious().getLayer());
         List to = groupNodesOf(current);
         // The endpoint test uses the previous step, where the move starts, just as computeCosts
         // passes the starting step.
         if (isCrossing(node.getPrevious(), from, to)) {
            cost += this.penalty;
         }
      }
      return cost;
   }

   @Override
   void computeCosts(PathNode node, LayerNode layer, DirectedSpan[] segments, BendType[] bends, double[] costs, double[] baseCosts) {
      long s = NodeCrossingPenalty.seed ^ 0x7CA746FF4A57L;
      if (!active) {
         report("punish node crossing", 0.0, false);
         return;
      }
      double amount = 0.0;
      // One answer covers all candidate spans; without a crossing, costs keeps whatever it held.
      if (crossesNode(node, layer)) {
         amount = penalty;
      }
      if (amount > 0.0) {
         Arrays.fill(costs, amount);
      }
      report("punish node crossing", amount, false);
   }

   private boolean crossesNode(PathNode node, LayerNode layer) {
      List from = groupNodesOf(node.getLayer());
      List to = groupNodesOf(layer);
      return isCrossing(node, from, to);
   }

   /**
    * Entering: a node from findFirstNodeNotIn counts on any non-endpoint step, and on an endpoint
    * only when it touches neither the target box nor a blocker. Leaving: a node from
    * findLastNodeNotIn counts only on an endpoint where it touches the target box or a blocker,
    * and then only if crossesAllPath holds.
    */
   private boolean isCrossing(PathNode node, List from, List to) {
      Node entered = findFirstNodeNotIn(from, to);
      if (entered != null && (!node.isEndpoint() || !insideTargetBox(entered) && !overlapsAnyBlocker(entered))) {
         return true;
      }
      Node left = findLastNodeNotIn(from, to);
      if (left != null) {
         boolean allowClearance = node.isEndpoint() && (insideTargetBox(left) || overlapsAnyBlocker(left));
         if (!allowClearance) {
            return false;
         }
         if (!crossesAllPath(node)) {
            return false;
         }
         return true;
      }
      return false;
   }

   // walks back along the path while either flag still holds; true once both have been cleared
   private boolean crossesAllPath(PathNode node) {
      boolean z = Config.FLAG;
      boolean allPassable = true;
      boolean allBlocking = true;
      PathNode n = node;
      boolean result;
      while (true) {
         scan: {
            if (!allPassable) {
               result = allBlocking;
               if (z) break;
               if (!result) break scan;
            }
            if (n != null) {
               allPassable &= getGraphLayer().isPassable(n.getLayer());
               allBlocking &= getGraphLayer().isBlocking(n.getLayer());
               n = n.getPrevious();
               if (!z) continue;
            }
         }
         result = allPassable;
         break;
      }
      // True only if the visited layers include one that is not passable and one that is not
      // blocking, e.g. layers with (passable, blocking) of (yes, yes), (no, yes), (yes, no) give
      // true, while all-passable layers give false.
      return !result && !allBlocking;
   }

   private boolean insideTargetBox(Node node) {
      return isInside(targetBox, node);
   }

   /**
    * Same padding as in the group penalty: 1e-6 on every side.
    */
   private boolean isInside(Rect box, Node node) {
      Rect bounds = getContext().getSource().boundsOf(node);
      bounds = new Rect(
         bounds.getX() - EPSILON,
         bounds.getY() - EPSILON,
         bounds.getWidth() + 2.0E-6,
         bounds.getHeight() + 2.0E-6);
      return bounds.intersects(box);
   }

   /**
    * Compares the node's unpadded bounds, unlike isInside, with the rectangle the edge's pin state
    * gives for each criterion; an empty criteria list means no overlap.
    */
   private boolean overlapsAnyBlocker(Node node) {
      boolean z = Config.FLAG;
      PinSet state = getContext().findState(getGraphLayer().getEdge());
      List targets = state.getCriteria(false);
      if (!targets.isEmpty()) {
         Rect nodeBounds = getContext().getSource().boundsOf(node);
         for (Criterion criterion : (List<Criterion>)targets) {
            boolean overlaps = nodeBounds.overlaps(state.rectFor(criterion, false));
            while (overlaps) {
               overlaps = true;
               if (!z) return overlaps;
            }
         }
      }
      return false;
   }

   /**
    * An unblocked entry of to that from lacks is returned at once; an unblocked entry already in
    * from is returned too when from holds the edge's source, and a blocked entry is skipped.
    */
   private Node findFirstNodeNotIn(List from, List to) {
      boolean z = Config.FLAG;
      for (Node node : (List<Node>)to) {
         while (true) {
            Node node2 = node;
            if (!hierarchy.isBlocked(node2)) {
               if (!from.contains(node2)) {
                  return node2;
               }
               if (from.contains(getGraphLayer().getEdge().getSource())) {
                  node = node2;
                  if (!z) return node;
                  continue;
               }
            }
            break;
         }
      }
      return null;
   }

   /**
    * Returns the earliest entry of from that is neither blocked nor in to, or null.
    */
   private Node findLastNodeNotIn(List from, List to) {
      boolean z = Config.FLAG;
      for (Node node : (List<Node>)from) {
         while (true) {
            Node node2 = node;
            if (hierarchy.isBlocked(node2) || to.contains(node2)) {
               break;
            }
            node = node2;
            if (!z) return node;
         }
      }
      return null;
   }

   /**
    * Reads the group-node list stored on the layer; callers cast its entries to Node.
    */
   private List groupNodesOf(LayerNode layer) {
      return (List) layer.getAttribute(AttributeKeys.GROUP_NODES);
   }
}
