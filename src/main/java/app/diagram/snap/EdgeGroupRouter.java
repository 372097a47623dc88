/*
 * Routes edges that share a source or target group so that they pass over shared bends. setContext
 * checks for group providers, and installGroups gives all edges of a group one shared group
 * object. It also reverses target-grouped edges so each group sits at the source side, and swaps
 * in wrapper providers and per-edge descriptors; reset undoes all of this through uninstallGroups.
 * Between those calls, setGraphLayer weights groups and seeds them with bends of computed paths,
 * and prepare tracks the group of the edge being routed. configure feeds that group's shared bends
 * in as start points, computeCost charges for leaving them, and onLayerStop and onLayerReady keep
 * the bend copies in bendCopies and pathBends consistent.
 */
package app.diagram.snap;

import app.table.LongPool;
import app.reflect.CountMap;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeList;
import app.reflect.Node;
import app.reflect.NodeList;
import app.binding.Maps;
import layout.Board;
import layout.Criterion;
import layout.LayoutKeys;
import layout.RouteCleaner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class EdgeGroupRouter extends PenaltyBase {
  /**
   * Maps each bend copy made by createBends to the bend it was copied from; cleared whenever the
   * routed edge belongs to a different group than the one before.
   */
  private final HashMap bendCopies = new HashMap();
  /**
   * Maps a route to the bend copies collectBends found on it, so reassignBends can swap them back
   * for their originals.
   */
  private final HashMap pathBends = new HashMap();
  /**
   * Flags the edges installGroups reversed because they were target-grouped; uninstallGroups
   * reverses exactly these again.
   */
  private CountMap reversedEdges;
  /**
   * Group of the edge being routed, set in prepare; null for an ungrouped edge, which makes
   * configure, computeCost and createBends do nothing for it.
   */
  private OrderedItemSet currentGroup;
  /**
   * Group of the previously prepared edge, compared with currentGroup to decide whether the bend
   * caches are kept.
   */
  private OrderedItemSet previousGroup;
  /**
   * Set in setContext when either group provider exists; when false, the group-specific hooks
   * return right after their superclass call.
   */
  private boolean active;
  /**
   * Providers present on the graph before installGroups replaced them; uninstallGroups puts each
   * back, or removes its key when the saved one is null.
   */
  private DataProvider savedSourceGroups;
  private DataProvider savedTargetGroups;
  private DataProvider savedSourcePorts;
  private DataProvider savedTargetPorts;
  private DataProvider savedSourceCandidates;
  private DataProvider savedTargetCandidates;
  private DataProvider savedDescriptors;
  private static final long serialId = LongPool.create(-7666691861109397256L, 8203548667047429468L, null)
      .resolve(255075892591516L);

  protected void setContext(final Session session) {
    super.setContext(session);
    final Board graph = session.getSource();
    // Grouping is switched on by the presence of a provider, not by its content; edges without a
    // value or without a partner still stay ungrouped.
    this.active = (graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY) != null || graph
        .getDataProvider(LayoutKeys.TARGET_GROUP_KEY) != null);
    if (this.active) {
      this.installGroups();
    }
  }

  protected void reset() {
    if (this.active) {
      this.uninstallGroups();
      this.clearCaches();
      this.previousGroup = null;
      this.currentGroup = null;
    }
    // The superclass is reset only after providers and edge directions have been put back.
    super.reset();
  }

  private void installGroups() {
    final boolean abort = Config.ABORT;
    final Board graph = this.getContext().getSource();
    final DataProvider sourceGroups = graph
        .getDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
    final DataProvider targetGroups = graph
        .getDataProvider(LayoutKeys.TARGET_GROUP_KEY);
    // groupMap is registered under EDGE_GROUP_KEY before it is filled; setGraphLayer, prepare and
    // collectGroups read group objects back from it.
    final CountMap groupMap = Maps.create();
    // Maps each key to the first equal key created, so all edges of one group hold the same
    // object, and that object's item list collects the whole group.
    final HashMap<OrderedItemSet, OrderedItemSet> firstKeys = new HashMap<OrderedItemSet, OrderedItemSet>();
    graph.addDataProvider(Config.EDGE_GROUP_KEY, groupMap);
    final EdgeList targetGrouped = new EdgeList();
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      OrderedItemSet key = null;
      // A source group wins, and the target group is only tried when the source side gave no key.
      // Example: edges a->x and a->y both mapped to the same value G each get key (a, G); an edge
      // whose value no other edge at that node shares gets no key.
      if (sourceGroups != null && sourceGroups.get(edge) != null) {
        final Object value = sourceGroups.get(edge);
        if (hasGroupPartner(edge, value, sourceGroups, true)) {
          key = new OrderedItemSet(edge.source(), value, false);
        }
      }
      if (key == null && targetGroups != null && targetGroups.get(edge) != null) {
        final Object value = targetGroups.get(edge);
        if (hasGroupPartner(edge, value, targetGroups, false)) {
          key = new OrderedItemSet(edge.target(), value, true);
          targetGrouped.add(edge);
        }
      }
      if (key != null) {
        // Later edges reuse the stored instance, so getItemsOf on it yields every edge of the
        // group.
        if (firstKeys.containsKey(key)) {
          key = firstKeys.get(key);
          if (abort) {
            firstKeys.put(key, key);
          }
        } else {
          firstKeys.put(key, key);
        }
        OrderedItemSet.getItemsOf(key).add(edge);
        groupMap.set(edge, key);
      }
    }
    // reversedEdges is created fresh on each install, so flags from an earlier run cannot carry
    // over.
    this.reversedEdges = Maps.create();
    // target-grouped edges are reversed so that their group lies at the source side
    for (final EdgeCursor cursor = targetGrouped.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      // The stored layout is reversed together with the edge, so its points still run from the new
      // source to the new target. reversedEdges records the edge so it can be flipped back later.
      graph.reverseEdge(edge);
      RouteCleaner.reverse(graph.getEdgeLayout(edge));
      this.reversedEdges.setBool(edge, true);
    }
    // The original providers are saved before being replaced; the wrappers are built with this
    // router, whose static getters at the end of the class return the saved ones.
    this.savedSourcePorts = graph
        .getDataProvider(LayoutKeys.SOURCE_PORT_KEY);
    this.savedTargetPorts = graph
        .getDataProvider(LayoutKeys.TARGET_PORT_KEY);
    this.savedSourceCandidates = graph
        .getDataProvider(Criterion.SOURCE_CANDIDATES);
    this.savedTargetCandidates = graph
        .getDataProvider(Criterion.TARGET_CANDIDATES);
    this.savedSourceGroups = sourceGroups;
    this.savedTargetGroups = targetGroups;
    graph.addDataProvider(LayoutKeys.SOURCE_PORT_KEY, new SourcePortProvider(this));
    graph.addDataProvider(LayoutKeys.TARGET_PORT_KEY, new TargetPortProvider(this));
    graph.addDataProvider(Criterion.SOURCE_CANDIDATES, new SourceCandidateProvider(this));
    graph.addDataProvider(Criterion.TARGET_CANDIDATES, new TargetCandidateProvider(this));
    graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY, new SourceGroupProvider(this));
    graph.addDataProvider(LayoutKeys.TARGET_GROUP_KEY, new TargetGroupProvider(this));
    // Every edge gets a descriptor: a grouped edge gets a DelegatingCost wrapping the router's
    // descriptor plus its reversed flag, and an ungrouped edge gets the plain descriptor.
    final CountMap descriptors = Maps.create();
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      final LabelPlacementSettings descriptor = this.getContext().getRouter().getDescriptor(edge);
      if (abort) {
        return;
      }
      if (groupMap.get(edge) != null) {
        descriptors.set(edge, new DelegatingCost(this, descriptor,
            edge, this.reversedEdges.getBool(edge)));
        if (abort) {
          descriptors.set(edge, descriptor);
        }
      } else {
        descriptors.set(edge, descriptor);
      }
      if (abort) {
        break;
      }
    }
    // The old descriptor provider is captured only after the loop and is the last one swapped out.
    this.savedDescriptors = graph.getDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
    graph.addDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY,
        descriptors);
  }

  /**
   * True when another edge at the same end carries the identical value. That means outgoing edges
   * of the source when atSource is set, and incoming edges of the target otherwise. The value is compared
   * with ==, so equal but distinct objects do not match.
   */
  private static boolean hasGroupPartner(final Edge edge, final Object value, final DataProvider map, final boolean atSource) {
    final boolean abort = Config.ABORT;
    for (EdgeCursor edgeCursor = atSource ? edge.source()
        .outEdges() : edge.target()
        .inEdges(); edgeCursor
        .ok(); edgeCursor.next()) {
      final Edge other = edgeCursor.edge();
      // Skipping the edge itself means a node whose only edge carries a value yields false.
      if (other != edge && map.get(other) == value) {
        return true;
      }
      if (abort) {
        break;
      }
    }
    return false;
  }

  /**
   * Each key gets its saved provider back or is removed. Then every edge flagged in reversedEdges is
   * reversed again, together with its layout.
   */
  private void uninstallGroups() {
    final boolean abort = Config.ABORT;
    final Board graph = this.getContext().getSource();
    if (this.savedSourcePorts != null) {
      graph.addDataProvider(LayoutKeys.SOURCE_PORT_KEY,
          this.savedSourcePorts);
      this.savedSourcePorts = null;
      if (abort) {
        graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
    }
    if (this.savedTargetPorts != null) {
      graph.addDataProvider(LayoutKeys.TARGET_PORT_KEY,
          this.savedTargetPorts);
      this.savedTargetPorts = null;
      if (abort) {
        graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
    }
    if (this.savedSourceCandidates != null) {
      graph.addDataProvider(Criterion.SOURCE_CANDIDATES,
          this.savedSourceCandidates);
      this.savedSourceCandidates = null;
      if (abort) {
        graph.removeDataProvider(Criterion.SOURCE_CANDIDATES);
      }
    } else {
      graph.removeDataProvider(Criterion.SOURCE_CANDIDATES);
    }
    if (this.savedTargetCandidates != null) {
      graph.addDataProvider(Criterion.TARGET_CANDIDATES,
          this.savedTargetCandidates);
      this.savedTargetCandidates = null;
      if (abort) {
        graph.removeDataProvider(Criterion.TARGET_CANDIDATES);
      }
    } else {
      graph.removeDataProvider(Criterion.TARGET_CANDIDATES);
    }
    if (this.savedSourceGroups != null) {
      graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY,
          this.savedSourceGroups);
      this.savedSourceGroups = null;
      if (abort) {
        graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
    }
    if (this.savedTargetGroups != null) {
      graph.addDataProvider(LayoutKeys.TARGET_GROUP_KEY,
          this.savedTargetGroups);
      this.savedTargetGroups = null;
      if (abort) {
        graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
    }
    if (this.savedDescriptors != null) {
      graph.addDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY,
          this.savedDescriptors);
      this.savedDescriptors = null;
      if (abort) {
        graph.removeDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
      }
    } else {
      graph.removeDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
    }
    // undo the reversal of target-grouped edges
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      if (this.reversedEdges.getBool(edge)) {
        graph.reverseEdge(edge);
        RouteCleaner.reverse(graph.getEdgeLayout(edge));
      }
      if (abort) {
        break;
      }
    }
    // Dropping the group map leaves group objects unreachable from the graph.
    graph.removeDataProvider(Config.EDGE_GROUP_KEY);
    this.reversedEdges = null;
  }

  /**
   * For each distinct group among the layer's edges that is not yet flagged, sets its weight to
   * the largest penalty of its edges. A reversed edge contributes getLabelPenalty and any other
   * edge getCrossingPenalty, read from the saved descriptor or the default one; for example,
   * members with penalties 2.0 and 5.0 give weight 5.0. For members where the router's check
   * returns false, bends of an existing result path are added as shared elements, unless their
   * layer node lists the edge's target as neighbor or bend group. Flagging then keeps the group
   * from being prepared again.
   */
  protected void setGraphLayer(final LayoutContext graphLayer) {
    final boolean abort = Config.ABORT;
    super.setGraphLayer(graphLayer);
    if (!this.active) {
      return;
    }
    final Session context = this.getContext();
    final Board graph = context.getSource();
    final DataProvider dataProvider = graph
        .getDataProvider(Config.EDGE_GROUP_KEY);
    if (dataProvider != null) {
      // Edges of one group share the key object, so the set keeps one entry per group.
      final HashSet<Object> seen = new HashSet<Object>();
      final ArrayList groups = new ArrayList(2);
      for (EdgeCursor cursor = graphLayer.edges(); cursor.ok(); cursor
          .next()) {
        final OrderedItemSet value = (OrderedItemSet) dataProvider.get(cursor.edge());
        if (abort) {
          return;
        }
        if (value != null && seen.add(value)) {
          groups.add(value);
        }
        if (abort) {
          break;
        }
      }
      final LabelPlacementSettings defaultDescriptor = context.getRouter().getDefaultDescriptor();
      for (final Object item : groups) {
        final OrderedItemSet group = (OrderedItemSet) item;
        if (OrderedItemSet.isFlagged(group)) {
          continue;
        }
        double max = 0.0;
        for (int i = 0; i < OrderedItemSet.getItemsOf(group).size(); ++i) {
          final Edge edge = (Edge) OrderedItemSet.getItemsOf(group).get(i);
          final boolean reversed = this.reversedEdges.getBool(edge);
          LabelPlacementSettings descriptor;
          if (this.savedDescriptors != null) {
            descriptor = (LabelPlacementSettings) this.savedDescriptors.get(edge);
            if (descriptor == null) {
              descriptor = defaultDescriptor;
            }
          } else {
            descriptor = defaultDescriptor;
          }
          max = Math.max(max, reversed ? descriptor.getLabelPenalty() : descriptor.getCrossingPenalty());
          if (abort) {
            break;
          }
        }
        OrderedItemSet.setWeight(group, max);
        for (int j = 0; j < OrderedItemSet.getItemsOf(group).size(); ++j) {
          final Edge edge = (Edge) OrderedItemSet.getItemsOf(group).get(j);
          final boolean routed = context.getRouter().check(edge, graph);
          if (abort) {
            return;
          }
          if (!routed) {
            final PathInfo info = graphLayer.getPathData().getInfo(edge);
            if (info != null && info.result != null) {
              final ArrayList bends = info.result.getSteps();
              for (int k = 0; k < bends.size(); ++k) {
                final PathNode bend = (PathNode) bends.get(k);
                if (!containsEdgeNode(bend.getLayerNode(), edge.target())) {
                  group.addElement(bend);
                }
              }
            }
          }
        }
        OrderedItemSet.setFlagged(group, true);
      }
    }
  }

  /**
   * Bend caches are kept only when this edge is in the same group as the one prepared before, so
   * copies made for one group never reach another; an ungrouped edge always clears them.
   */
  protected void prepare(final LayoutContext layoutContext) {
    super.prepare(layoutContext);
    if (!this.active) {
      return;
    }
    this.currentGroup = (OrderedItemSet) this.getContext().getSource()
        .getDataProvider(Config.EDGE_GROUP_KEY)
        .get(layoutContext.getEdge());
    if (this.currentGroup == null || this.previousGroup == null
        || !this.previousGroup.equals(this.currentGroup)) {
      this.clearCaches();
    }
    this.previousGroup = this.currentGroup;
  }

  private void clearCaches() {
    this.bendCopies.clear();
    this.pathBends.clear();
  }

  /**
   * Once an edge of a group has been routed, its bends become shared for the later edges of that
   * group.
   */
  protected void onLayerStop(final LayoutContext layoutContext) {
    if (!this.active) {
      return;
    }
    if (this.currentGroup != null) {
      this.createBends(layoutContext);
    }
  }

  /**
   * Order matters: copies on routes are first replaced by their originals, then originals take the
   * spans of their shared copies, then each group's routes are bunched by their start.
   */
  protected void onLayerReady(final LayoutContext layoutContext) {
    if (!this.active) {
      return;
    }
    final List groups = this.collectGroups(layoutContext);
    this.reassignBends(groups);
    this.unbindBends(groups);
    this.assignNeighbors(layoutContext, groups);
  }

  /**
   * Collects distinct groups like setGraphLayer does, but over the given context's edges; returns
   * an empty list when no group map is registered.
   */
  private List collectGroups(final LayoutContext layoutContext) {
    final boolean abort = Config.ABORT;
    final Set<Object> seen = new HashSet<Object>();
    final ArrayList groups = new ArrayList(2);
    final DataProvider dataProvider = this.getContext().getSource()
        .getDataProvider(Config.EDGE_GROUP_KEY);
    for (EdgeCursor cursor = layoutContext.edges(); cursor.ok(); cursor
        .next()) {
      final Edge edge = cursor.edge();
      if (dataProvider != null && dataProvider.get(edge) != null && seen.add(dataProvider.get(edge))) {
        groups.add(dataProvider.get(edge));
      }
      if (abort) {
        break;
      }
    }
    return groups;
  }

  /**
   * For every group edge whose route has recorded copies, each copy step is replaced by its
   * original, and the next step, if there is one, gets the original as predecessor, so the route
   * chain no longer points at the copy.
   */
  private void reassignBends(final List groups) {
    final boolean abort = Config.ABORT;
    for (final Object item : groups) {
      final OrderedItemSet group = (OrderedItemSet) item;
      for (int i = 0; i < OrderedItemSet.getItemsOf(group).size(); ++i) {
        final Edge edge = (Edge) OrderedItemSet.getItemsOf(group).get(i);
        final Route route = this.getGraphLayer().getSource()
            .getRoute(edge);
        if (route == null || !this.pathBends.containsKey(route)) {
          if (abort) {
            return;
          }
          continue;
        } else {
          final Iterator copies = ((List) this.pathBends.get(route)).iterator();
          while (copies.hasNext()) {
            final PathNode copy = (PathNode) copies.next();
            final PathNode original = (PathNode) this.bendCopies.get(copy);
            final int index = route.indexOfStep(copy);
            route.setStep(index, original);
            boolean hasFollower = route.stepCount() > index + 1;
            if (!hasFollower) {
              continue;
            }
            route.getStep(index + 1).setPredecessor(original);
            if (abort) {
              break;
            }
          }
        }
        if (abort) {
          return;
        }
      }
    }
  }

  /**
   * Walks the shared items of each group; for an item that is a bend copy, its span is written
   * onto the original it was made from, and all other items are skipped.
   */
  private void unbindBends(final List groups) {
    final boolean abort = Config.ABORT;
    final Iterator groupIterator = groups.iterator();
    while (true) {
      final boolean hasNext = groupIterator.hasNext();
      groups: {
        if (!abort) {
          if (!hasNext) {
            break groups;
          }
          final List shared = OrderedItemSet.getOrderedItems((OrderedItemSet) groupIterator.next());
          boolean isEmpty = shared.isEmpty();
          if (!abort && !isEmpty) {
            final Iterator bendIterator = shared.iterator();
            while (true) {
              final boolean hasNextBend = bendIterator.hasNext();
              if (!abort) {
                if (!hasNextBend) {
                  break;
                }
                final PathNode bend = (PathNode) bendIterator.next();
                isEmpty = this.bendCopies.containsKey(bend);
                if (abort) {
                  break;
                }
                if (!abort && !isEmpty) {
                  continue;
                }
                ((PathNode) this.bendCopies.get(bend)).setSpan(bend.getSpan());
                if (abort) {
                  return;
                }
                continue;
              }
            }
          }
        }
        if (abort) {
          return;
        }
        continue;
      }
      break;
    }
  }

  /**
   * Gathers a route for each group edge, from the layer's source or else its path data. The first
   * remaining route opens a bunch, and later routes join it when they start at an equal step, or
   * at the same layer node with the same orientation and, for a non-null orientation, a matching
   * span. A bunch of more than one route is split by PartitionStep until its work list is empty,
   * and the bunch is removed before the next pass, so the loop ends.
   */
  private void assignNeighbors(final LayoutContext graphLayer, final List groups) {
    final boolean abort = Config.ABORT;
    final Comparator comparator = this.getContext().getRouter()
        .getComparator();
    for (final Object item : groups) {
      final OrderedItemSet group = (OrderedItemSet) item;
      final ArrayList routes = new ArrayList(OrderedItemSet.getItemsOf(group).size());
      for (int i = 0; i < OrderedItemSet.getItemsOf(group).size(); ++i) {
        final Edge edge = (Edge) OrderedItemSet.getItemsOf(group).get(i);
        Route route = graphLayer.getSource().getRoute(edge);
        if (route == null) {
          route = graphLayer.getPathData().getRoute(edge);
        }
        if (route != null) {
          routes.add(route);
        }
        if (abort) {
          break;
        }
      }
      while (!routes.isEmpty()) {
        final ArrayList infos = new ArrayList(routes.size());
        final ArrayList bunch = new ArrayList(routes.size());
        PathNode first = null;
        for (int j = 0; j < routes.size(); ++j) {
          final Route route = (Route) routes.get(j);
          final PathNode start = route.getStep(0);
          if (first == null) {
            bunch.add(route);
            first = start;
            infos.add(graphLayer.getPathData().getInfo(route));
          } else if (first.equals(start)
              || (first.getLayerNode().equals(start.getLayerNode()) && first.getOrientation() == start.getOrientation()
                  && (first.getOrientation() == null
                  || first.getSpan().matches(start.getSpan())))) {
            infos.add(graphLayer.getPathData().getInfo(route));
            bunch.add(route);
          }
          if (abort) {
            break;
          }
        }
        int n = 0;
        if (infos.size() > 1) {
          final NodeList steps = new NodeList();
          steps.add(new PartitionStep(infos, 0, comparator));
          while (!steps.isEmpty()) {
            final NodeList parts = ((PartitionStep) steps.remove(0)).split();
            n = parts.size();
            if (n <= 0) {
              continue;
            }
            steps.append(parts);
            if (abort) {
              break;
            }
          }
        }
        n = routes.size();
        if (n == bunch.size()) {
          routes.clear();
          if (!abort) {
            continue;
          }
        }
        routes.removeAll(bunch);
        if (abort) {
          return;
        }
      }
    }
  }

  /**
   * Once the group has shared bends, every bend that is not shared costs the group penalty.
   * Ungrouped edges cost nothing.
   */
  protected double computeCost(final PathNode step) {
    // Example: with shared bends b1 and b2, step b3 costs the group penalty and b1 costs 0; while
    // the group has no shared bends yet, every step costs 0.
    if (this.currentGroup != null && !OrderedItemSet.getOrderedItems(this.currentGroup).isEmpty()
        && !OrderedItemSet.getSet(this.currentGroup).contains(step)) {
      return this.getGraphLayer().getSettings().getPenalties().getGroupPenalty();
    }
    return 0.0;
  }

  /**
   * Each shared bend of the current group is unlocked and appended to the start list, so the
   * search can begin from bends the group already uses; nothing is added for ungrouped edges.
   */
  protected void configure(final List starts) {
    final boolean abort = Config.ABORT;
    if (this.active && this.currentGroup != null) {
      for (final Object item : OrderedItemSet.getOrderedItems(this.currentGroup)) {
        final PathNode bend = (PathNode) item;
        bend.setLocked(false);
        starts.add(bend);
        if (abort) {
          break;
        }
      }
    }
  }

  /**
   * If the route's segment span matches a bend's span, the bend is shared as it is. Otherwise a
   * copy of the original gets the segment span and is shared, the on-route bend is no longer
   * shared, and the copy is mapped to its original.
   */
  private void createBends(final LayoutContext layoutContext) {
    final boolean abort = Config.ABORT;
    final Route route = layoutContext.getSource()
        .getRoute(layoutContext.getEdge());
    if (route == null) {
      return;
    }
    final ArrayList originals = new ArrayList(route.stepCount());
    final HashMap<PathNode, PathNode> onRoute = new HashMap<PathNode, PathNode>();
    // collectBends maps each original bend to the step actually on the route, which may be an
    // earlier copy; steps in the source and target cells are left out.
    this.collectBends(layoutContext, originals, onRoute);
    for (int i = 0; i < originals.size(); ++i) {
      final PathNode original = (PathNode) originals.get(i);
      final PathNode bend = onRoute.get(original);
      final BendType segment = this.findBendType(route, bend);
      final DirectedSpan span = segment.getSpan();
      if (span.matches(bend.getSpan())) {
        this.currentGroup.addElement(bend);
        if (!abort) {
          continue;
        }
      }
      // The copy is built from the original rather than from the on-route step, so each copy maps
      // straight to a bend that is not itself a copy.
      final PathNode copy = new PathNode(original);
      copy.setSpan(span);
      this.bendCopies.put(copy, original);
      this.currentGroup.removeElement(bend);
      this.currentGroup.addElement(copy);
      if (abort) {
        break;
      }
    }
  }

  /**
   * Returns the bend type that the route's path info records after the bend; when none is
   * recorded, looks through the route's recorded copies.
   */
  private BendType findBendType(final Route route, final PathNode bend) {
    final boolean abort = Config.ABORT;
    final PathInfo info = this.getGraphLayer()
        .getPathData().getInfo(route);
    final BendType segment = info.getBendAfter(bend);
    if (segment != null) {
      return segment;
    }
    // look for a copied bend whose original is the requested one
    for (final Object item : (List) this.pathBends.get(route)) {
      final PathNode copy = (PathNode) item;
      Object original = this.bendCopies.get(copy);
      while (original.equals(bend)) {
        original = info.getBendAfter(copy);
        if (!abort) {
          return (BendType) original;
        }
      }
    }
    return null;
  }

  /**
   * Resets the cost of every route step to 0. Each step outside the source and target cells has
   * its original recorded in route order and mapped to the step; the original is the step itself
   * unless the step is a known copy, and such a copy is also listed in pathBends under the route.
   */
  private void collectBends(final LayoutContext layoutContext, final List originals, final HashMap onRoute) {
    final boolean abort = Config.ABORT;
    final Route route = layoutContext.getSource()
        .getRoute(layoutContext.getEdge());
    if (route == null) {
      return;
    }
    for (int count = route.stepCount(), i = 0; i < count; ++i) {
      final PathNode step = route.getStep(i);
      step.setCost(0.0);
      final LayerNode node = step.getLayerNode();
      if (!layoutContext.isSourceCell(node) && !layoutContext.isTargetCell(node)) {
        final PathNode original = this.bendCopies.containsKey(step)
            ? (PathNode) this.bendCopies.get(step) : step;
        if (step != original) {
          List copies = (List) this.pathBends.get(route);
          if (copies == null) {
            copies = new ArrayList(3);
            this.pathBends.put(route, copies);
          }
          copies.add(step);
        }
        onRoute.put(original, step);
        originals.add(original);
      }
      if (abort) {
        break;
      }
    }
  }

  /**
   * True when the layer node's NEIGHBORS or BEND_GROUPS attribute list contains the node; a
   * missing attribute counts as not containing it.
   */
  private boolean containsEdgeNode(final LayerNode layerNode, final Node node) {
    final List neighborList = this.getNeighborList(layerNode);
    if (neighborList != null && neighborList.contains(node)) {
      return true;
    }
    final List bendGroupList = this.getBendGroupList(layerNode);
    return bendGroupList != null && bendGroupList.contains(node);
  }

  private List getBendGroupList(final LayerNode layerNode) {
    return (List) layerNode
        .getAttribute(AttributeKeys.BEND_GROUPS);
  }

  private List getNeighborList(final LayerNode layerNode) {
    return (List) layerNode
        .getAttribute(AttributeKeys.NEIGHBORS);
  }

  /**
   * Package read access to the reversal flags and to the providers saved by installGroups; each
   * saved provider is null before install, after uninstall, or when the graph had none.
   */
  static CountMap getReversedEdges(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.reversedEdges;
  }

  static DataProvider getSavedTargetPorts(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedTargetPorts;
  }

  static DataProvider getSavedSourcePorts(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedSourcePorts;
  }

  static DataProvider getSavedTargetCandidates(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedTargetCandidates;
  }

  static DataProvider getSavedSourceCandidates(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedSourceCandidates;
  }

  static DataProvider getSavedTargetGroups(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedTargetGroups;
  }

  static DataProvider getSavedSourceGroups(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedSourceGroups;
  }
}
