/*
 * Adds a fixed group-crossing penalty to path steps whose layers involve group nodes that the
 * obstacle hierarchy marks blocked. prepare reads the penalty from the layout config and, when it
 * is positive, caches the edge's source and target nodes and the source and target layer boxes.
 * setContext takes the hierarchy from the session, and reset clears these caches. computeCost
 * charges the penalty at most once per step, while computeCosts writes it into every candidate
 * cost when crossesGroup finds that the move into the next layer enters or leaves a blocked group
 * in a way it counts.
 */
package app.diagram.snap;

import app.geom.Rect;
import app.reflect.Node;
import app.table.KeyRegistry;
import app.diagram.obstacle.ObstacleMap;
import java.util.Arrays;
import java.util.List;

class GroupCrossingPenalty extends PenaltyBase {

   private static final double EPSILON = 1.0E-6;
   private double penalty;
   private Node sourceNode;
   private Node targetNode;
   private Rect sourceBox;
   private Rect targetBox;
   private ObstacleMap hierarchy;
   private boolean active;
   private static final long seed = KeyRegistry.combine(7125518225447535492L, 7104022768103103953L, null).advance(126245849538384L);


   @Override
   protected void reset() {
      super.reset();
      this.sourceNode = null;
      this.targetNode = null;
      this.sourceBox = null;
      this.targetBox = null;
      this.hierarchy = null;
   }

   @Override
   protected void setContext(Session context) {
      super.setContext(context);
      // The hierarchy answers isBlocked, getParent and getRoot for every group check below, so it
      // must be set before any cost method runs.
      this.hierarchy = context.getTarget();
   }

   @Override
   protected void prepare(LayoutContext context) {
      super.prepare(context);
      this.penalty = context.getConfig().getPenalties().getGroupCrossing();
      // A penalty of zero or less leaves the cached nodes and boxes as they were and turns both
      // cost methods into no-ops.
      this.active = penalty > 0.0;
      if (active) {
         this.sourceNode = context.getEdge().getSource();
         this.targetNode = context.getEdge().getTarget();
         this.sourceBox = context.getSourceLayer().getBox();
         this.targetBox = context.getTargetLayer().getBox();
      }
   }

   @Override
   protected double computeCost(PathNode node) {
      if (!active) return 0.0;
      double cost = 0.0;
      // The first step of a path has no previous layer and costs nothing.
      if (node.getPrevious() != null) {
         LayerNode current = node.getLayer();
         LayerNode prev = node.getPrevious().getLayer();
         boolean currentBlocked = hasBlockingGroup(current);
         boolean prevBlocked = hasBlockingGroup(prev);
         // Blocked groups on either side count together, so a step between two blocked layers
         // still costs one penalty, not two.
         if (currentBlocked || prevBlocked) {
            cost += this.penalty;
         }
      }
      return cost;
   }

   @Override
   void computeCosts(PathNode node, LayerNode layer, DirectedSpan[] spans, BendType[] bends, double[] costs, double[] limits) {
      long s = GroupCrossingPenalty.seed ^ 0x1D879C67C203L;
      if (!active) {
         report("punish group node crossing", 0.0, false);
         return;
      }
      double amount = 0.0;
      // The test looks only at the two layers, not at spans or bends, so one answer applies to
      // every candidate.
      if (crossesGroup(node, layer)) {
         amount = penalty;
      }
      // Without a crossing, costs is left untouched rather than zeroed.
      if (amount > 0.0) {
         Arrays.fill(costs, amount);
      }
      report("punish group node crossing", amount, false);
   }

   /**
    * A group counts when the hierarchy marks it blocked and isWithinSource rejects it; groups on
    * the source node's parent chain, the source itself included, do not count.
    */
   private boolean hasBlockingGroup(LayerNode node) {
      boolean flag = Config.FLAG;
      for (Node group : (List<Node>)groupNodesOf(node)) {
         boolean blocked = hierarchy.isBlocked(group);
         while (blocked && !isWithinSource(group)) {
            blocked = true;
            if (!flag) return blocked;
         }
      }
      return false;
   }

   /**
    * Entering: a blocked group of the new layer that the old layer lacks counts unless it touches
    * the target layer box. Leaving: a blocked group of the old layer that the new layer lacks
    * counts only if it touches the target box, is not the edge's source node, and either misses
    * the source box or is not the target node.
    */
   private boolean crossesGroup(PathNode node, LayerNode layer) {
      List from = groupNodesOf(node.getLayer());
      List to = groupNodesOf(layer);
      Node missingFrom = findAncestorMissingIn(from, to);
      if (missingFrom != null && !insideTargetBox(missingFrom)) {
         return true;
      }
      Node missingTo = findAncestorMissingFrom(from, to);
      if (missingTo != null) {
         boolean inSource = insideSourceBox(missingTo);
         boolean inTarget = insideTargetBox(missingTo);
         if (inTarget && missingTo != sourceNode && (!inSource || missingTo != targetNode)) {
            return true;
         }
      }
      return false;
   }

   private boolean insideTargetBox(Node node) {
      return isInside(targetBox, node);
   }

   private boolean insideSourceBox(Node node) {
      return isInside(sourceBox, node);
   }

   /**
    * Bounds grow by 1e-6 on every side (width and height by 2e-6), so touching counts. For
    * example, max x 10 still meets a box starting at 10.0000005.
    */
   private boolean isInside(Rect box, Node node) {
      Rect b = getContext().getSource().boundsOf(node);
      b = new Rect(
         b.getX() - EPSILON,
         b.getY() - EPSILON,
         b.getWidth() + 2.0E-6,
         b.getHeight() + 2.0E-6);
      return b.intersects(box);
   }

   /**
    * Returns the first entry of to that the hierarchy marks blocked and from lacks; an empty to
    * gives null.
    */
   private Node findAncestorMissingIn(List from, List to) {
      boolean flag = Config.FLAG;
      for (Node node : (List<Node>)to) {
         while (true) {
            Node node2 = node;
            if (!hierarchy.isBlocked(node2) || from.contains(node2)) {
               break;
            }
            node = node2;
            if (!flag) return node;
         }
      }
      return null;
   }

   /**
    * Mirror of findAncestorMissingIn: the first entry of from that is blocked and absent from to,
    * or null.
    */
   private Node findAncestorMissingFrom(List from, List to) {
      boolean flag = Config.FLAG;
      for (Node node : (List<Node>)from) {
         while (true) {
            Node node2 = node;
            if (!hierarchy.isBlocked(node2) || to.contains(node2)) {
               break;
            }
            node = node2;
            if (!flag) return node;
         }
      }
      return null;
   }

   private boolean isWithinSource(Node node) {
      return isAncestor(node, sourceNode);
   }

   /**
    * Walks parent links from to up toward the hierarchy root, true on meeting from; the root
    * itself is never compared, so to equal to the root, or from equal to the root, gives false.
    */
   private boolean isAncestor(Node from, Node to) {
      boolean flag = Config.FLAG;
      Node node = to;
      while (node != hierarchy.getRoot()) {
         if (node == from) {
            return true;
         }
         node = hierarchy.getParent(node);
         if (flag) break;
      }
      return false;
   }

   /**
    * Reads the group-node list stored on the layer; callers cast its entries to Node.
    */
   private List groupNodesOf(LayerNode layer) {
      return (List) layer.getAttribute(AttributeKeys.GROUP_NODES);
   }
}
