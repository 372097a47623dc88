/*
 * A routing penalty that adds cost when a path step comes too close to nodes gathered around the
 * layer cells it passes. prepare reads the configured node-edge penalty and, only when it is
 * positive, caches the edge's end nodes, the graph's node bounds and the edge's PinSet; setContext
 * takes the obstacle map from the session, and reset clears all of these, so costs need setContext
 * and prepare after the last reset. computeCost can charge one path node twice, while
 * computeSegmentCost charges a candidate move at most once. Node and edge lists come from
 * LayerNode attributes under AttributeKeys.NODES and EDGES.
 */
package app.diagram.snap;

import app.geom.Rect;
import layout.Criterion;
import app.diagram.obstacle.ObstacleMap;
import app.reflect.Edge;
import app.reflect.Node;
import app.table.KeyRegistry;

import java.util.ArrayList;
import java.util.List;

class NodeEdgeDistancePenalty extends PenaltyBase {
    /**
     * Added whole for each violation found; zero or negative turns the penalty off.
     */
    private double penalty;
    private Node sourceNode;
    private Node targetNode;
    private Rect nodeBounds;
    private ObstacleMap obstacles;
    private boolean enabled;
    private PinSet pinSet;
    private static final long seed = KeyRegistry.combine(6238007509426596011L, 4091086781754505147L, null).advance(40992355887926L);

    @Override
    protected void reset() {
        super.reset();
        this.sourceNode = null;
        this.targetNode = null;
        this.nodeBounds = null;
        this.obstacles = null;
        this.pinSet = null;
    }

    @Override
    protected void setContext(Session session) {
        super.setContext(session);
        this.obstacles = session.getTarget();
    }

    @Override
    protected void prepare(LayoutContext context) {
        super.prepare(context);
        this.penalty = context.getSession().getConfig().getNodeEdgePenalty();
        // When disabled, the node, bounds and pin-set fields stay null from reset. Every cost
        // path checks enabled before using them.
        this.enabled = this.penalty > 0.0;
        if (this.enabled) {
            Edge edge = this.getGraphLayer().getEdge();
            this.sourceNode = edge.getSource();
            this.targetNode = edge.getTarget();
            this.nodeBounds = context.getGraph().getNodeBounds();
            this.pinSet = this.getContext().findState(edge);
        }
    }

    @Override
    protected double computeCost(PathNode pathNode) {
        double cost = 0.0;
        // A path node without a successor costs nothing here.
        if (this.enabled && pathNode.getNext() != null) {
            if (this.hasFreeNode(this.nodesNear(pathNode.getNode(), pathNode.getSpan()))) {
                cost += this.penalty;
            }

            // Checks the move between this step and its successor, with the successor as the
            // starting step and this node as the target, so together with the first check one node
            // can pay the penalty twice.
            if (this.isNodeEdgeTooClose(pathNode.getNext(), pathNode.getNode(), pathNode.getSpan())) {
                cost += this.penalty;
            }
        }

        return cost;
    }

    /**
     * Only the first node that is neither an obstacle nor one of the edge's ends is tested; it
     * counts when it neither contains a pin criterion's bounds nor has a clearance overlapping the
     * cached node bounds, and any later nodes are not looked at.
     */
    private boolean hasFreeNode(List nodes) {
        Node candidate = null;
        for (Node node : (List<Node>)nodes) {
            if (!this.obstacles.isObstacle(node) && node != this.sourceNode && node != this.targetNode) {
                candidate = node;
                break;
            }
        }

        return candidate != null && !this.overlapsEdge(candidate) && !this.isBlocked(candidate);
    }

    @Override
    protected double computeSegmentCost(PathNode pathNode, LayerNode target, DirectedSpan span, BendType bend, double baseCost) {
        long key = seed ^ 0x281534b1cce8L;
        double cost = 0.0;
        // The enabled check runs first, so the fields cleared by reset are never read when the
        // penalty is off.
        if (this.enabled && this.isNodeEdgeTooClose(pathNode, target, span)) {
            cost = this.penalty;
        }

        // Reports the cost under this label even when it is zero.
        this.report("punish minimal node to edge distance", cost, false);
        return cost;
    }

    /**
     * Tries three cases in order: a free target-side node that is neither blocked nor overlapping
     * a criterion; a blocked free node with no route across span; then a current-side node that is
     * blocked or overlapping, which counts only once the path has left both ends.
     */
    private boolean isNodeEdgeTooClose(PathNode pathNode, LayerNode target, DirectedSpan span) {
        LayerNode current = pathNode.getNode();
        List currentEdges = this.edgesOf(current);
        List currentNodes = this.nodesNear(current, pathNode.getSpan());
        List targetNodes = this.nodesNear(target, span);
        Node freeNode = this.findFreeNode(currentNodes, targetNodes, currentEdges);
        if (freeNode != null && !this.isBlocked(freeNode) && !this.overlapsEdge(freeNode)) {
            return true;
        } else if (freeNode != null && this.isBlocked(freeNode) && span != null && !this.isRouteFree(current, target, span)) {
            return true;
        } else {
            Node unconstrained = this.findUnconstrainedNode(currentNodes, targetNodes, this.edgesOf(target));
            if (unconstrained != null) {
                if (!this.isBlocked(unconstrained) && !this.overlapsEdge(unconstrained)) {
                    return false;
                }

                if (!this.hasLeftBothEnds(pathNode)) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    // Walks the path and reports whether both the source and the target side have been left.
    private boolean hasLeftBothEnds(PathNode start) {
        // Each flag drops to 0 at the first path node from start whose cell is neither
        // source-capable (loop-capable for the target) nor holds that end node, and &= keeps it at
        // 0; the walk stops once both are 0 or the path ends.
        boolean opaque = Config.OPAQUE;
        int sourceOpen = 1;
        int targetOpen = 1;
        LayoutContext layer = this.getGraphLayer();
        PathNode current = start;

        int result;
        while (true) {
            check: {
                if (sourceOpen == 0) {
                    result = targetOpen;
                    if (opaque) {
                        break;
                    }

                    if (result == 0) {
                        break check;
                    }
                }

                if (current != null) {
                    LayerNode node = current.getNode();
                    sourceOpen &= !layer.isSourceCapable(node) && !this.nodesOf(node).contains(this.sourceNode) ? 0 : 1;
                    targetOpen &= !layer.isLoopCapable(node) && !this.nodesOf(node).contains(this.targetNode) ? 0 : 1;
                    current = current.getNext();
                    if (!opaque) {
                        continue;
                    }
                }
            }

            result = sourceOpen;
            break;
        }

        return result == 0 && targetOpen == 0;
    }

    /**
     * A node is blocked when its clearance area overlaps the graph's node bounds cached in
     * prepare.
     */
    private boolean isBlocked(Node node) {
        return this.expandedBoundsOverlap(this.nodeBounds, node);
    }

    private boolean isRouteFree(LayerNode from, LayerNode to, DirectedSpan span) {
        // True when the pin set has no blocks on the getBlocks(false) side, or when findRoutes
        // finds at least one route from from to to across span.
        return this.pinSet.getBlocks(false).size() == 0 || this.pinSet.findRoutes(from, to, span, false).size() != 0;
    }

    private boolean overlapsEdge(Node node) {
        boolean opaque = Config.OPAQUE;
        // An empty criteria list gives false; otherwise the answer depends on whether the node's
        // bounds from the context source contain a criterion's bounds.
        List criteria = this.pinSet.getCriteria(false);
        if (!criteria.isEmpty()) {
            Rect bounds = this.getContext().getSource().boundsOf(node);
            for (Criterion criterion : (List<Criterion>)criteria) {
                boolean contained = bounds.contains(this.pinSet.getBounds(criterion, false));
                while (contained) {
                    contained = true;
                    if (!opaque) {
                        return contained;
                    }
                }
            }
        }

        return false;
    }

    private boolean expandedBoundsOverlap(Rect area, Node node) {
        return this.getContext().clearanceOf(node).overlaps(area);
    }

    private Node findFreeNode(List currentNodes, List targetNodes, List currentEdges) {
        boolean opaque = Config.OPAQUE;
        // A target-side node that is not an obstacle, not near the current cell and missing from
        // currentEdges is returned at once; obstacles and nodes near the current cell are skipped.
        for (Node node : (List<Node>)targetNodes) {
            while (true) {
                Node candidate = node;
                if (this.obstacles.isObstacle(candidate) || currentNodes.contains(candidate)) {
                    break;
                }

                if (!currentEdges.contains(candidate)) {
                    return candidate;
                }

                if (!currentEdges.contains(this.sourceNode) || targetNodes.size() <= 1) {
                    break;
                }

                node = candidate;
                if (!opaque) {
                    return node;
                }
            }
        }

        return null;
    }

    private Node findUnconstrainedNode(List currentNodes, List targetNodes, List targetEdges) {
        boolean opaque = Config.OPAQUE;
        // Looks for a current-side node that is not an obstacle and is absent from both the
        // target's near nodes and its edge list; nodes failing that test are skipped, and null
        // means none was found.
        for (Node node : (List<Node>)currentNodes) {
            while (true) {
                Node candidate = node;
                if (this.obstacles.isObstacle(candidate) || targetNodes.contains(candidate) || targetEdges.contains(candidate)) {
                    break;
                }

                node = candidate;
                if (!opaque) {
                    return node;
                }
            }
        }

        return null;
    }

    /**
     * The nodes near the cell that the path comes too close to where it crosses span, at the
     * span's middle: those whose room (Session.clearanceOf) holds that point. A step without a span
     * (a start, inside its end node) counts every node near its cell.
     */
    private List nodesNear(LayerNode layerNode, DirectedSpan span) {
        List nodes = this.nodesOf(layerNode);
        if (span == null) {
            return nodes;
        }
        // Example: a horizontal span from 10 to 30 at position 5 probes the zero-size point with
        // middle 20 at position 5.
        double middle = (span.getMin() + span.getMax()) / 2.0;
        Rect at = span.isHorizontal() ? new Rect(middle, span.getPosition(), 0.0, 0.0) : new Rect(span.getPosition(), middle, 0.0, 0.0);
        List near = new ArrayList();
        for (Object node : nodes) {
            if (this.expandedBoundsOverlap(at, (Node) node)) {
                near.add(node);
            }
        }
        return near;
    }

    private List nodesOf(LayerNode layerNode) {
        // Unchecked cast: the attribute is taken to hold a List of Node, and a missing attribute
        // passes straight through to callers.
        return (List)layerNode.get(AttributeKeys.NODES);
    }

    private List edgesOf(LayerNode layerNode) {
        // The list from this attribute is searched for Node objects by findFreeNode and
        // findUnconstrainedNode.
        return (List)layerNode.get(AttributeKeys.EDGES);
    }
}
