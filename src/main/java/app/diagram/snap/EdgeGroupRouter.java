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

/**
 * Routes edges in groups. Edges that share one source-group value at the same source node, or one
 * target-group value at the same target node, form an OrderedItemSet. While the router is active,
 * the graph's port, candidate, group and descriptor providers are replaced, and reset puts them
 * back.
 */
class EdgeGroupRouter extends PenaltyBase {
  private final HashMap bendCopies = new HashMap();
  private final HashMap pathBends = new HashMap();
  private CountMap bendFlags;
  private OrderedItemSet currentGroup;
  private OrderedItemSet previousGroup;
  private boolean active;
  private DataProvider savedGroupMap;
  private DataProvider savedNeighborMap;
  private DataProvider savedGroupProvider;
  private DataProvider savedBendMap;
  private DataProvider savedGroupKeys;
  private DataProvider savedNeighborKeys;
  private DataProvider descriptorMap;
  private static final long serialId = LongPool.create(-7666691861109397256L, 8203548667047429468L, null)
      .resolve(255075892591516L);

  /**
   * The router is active only when the graph has a source or a target group provider. Otherwise
   * every group hook below returns at once.
   */
  protected void setContext(final Session snapLayout) {
    super.setContext(snapLayout);
    final Board graph = snapLayout.getSource();
    this.active = (graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY) != null || graph
        .getDataProvider(LayoutKeys.TARGET_GROUP_KEY) != null);
    if (this.active) {
      this.installGroups();
    }
  }

  /**
   * Providers and edge directions are restored before the caches are dropped. Clearing the caches
   * keeps bend copies from one run out of the next.
   */
  protected void reset() {
    if (this.active) {
      this.uninstallGroups();
      this.clearCaches();
      this.previousGroup = null;
      this.currentGroup = null;
    }
    super.reset();
  }

  /**
   * Order matters here. Groups are built from the original group providers first. Then
   * target-grouped edges are reversed. Only after that are the providers saved and replaced.
   */
  private void installGroups() {
    final boolean ct = Config.ABORT;
    final Board graph = this.getContext().getSource();
    final DataProvider sourceGroups = graph
        .getDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
    final DataProvider targetGroups = graph
        .getDataProvider(LayoutKeys.TARGET_GROUP_KEY);
    final CountMap groupMap = Maps.create();
    final HashMap<OrderedItemSet, OrderedItemSet> hashMap = new HashMap<OrderedItemSet, OrderedItemSet>();
    graph.addDataProvider(Config.EDGE_GROUP_KEY, groupMap);
    final EdgeList list = new EdgeList();
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      OrderedItemSet key = null;
      // The source side wins. An edge with both values joins a target group only if it found no
      // partner at its source.
      if (sourceGroups != null && sourceGroups.get(edge) != null) {
        final Object value = sourceGroups.get(edge);
        // A group needs at least two edges. An edge whose value no other edge at that node shares
        // gets no key and stays ungrouped.
        if (hasGroupPartner(edge, value, sourceGroups, true)) {
          key = new OrderedItemSet(edge.source(), value, false);
        }
      }
      if (key == null && targetGroups != null && targetGroups.get(edge) != null) {
        final Object value2 = targetGroups.get(edge);
        if (hasGroupPartner(edge, value2, targetGroups, false)) {
          key = new OrderedItemSet(edge.target(), value2, true);
          list.add(edge);
        }
      }
      if (key != null) {
        // Equal keys collapse onto the first instance. All edges of a group then append to one
        // shared edge list.
        if (hashMap.containsKey(key)) {
          key = hashMap.get(key);
          if (ct) {
            hashMap.put(key, key);
          }
        } else {
          hashMap.put(key, key);
        }
        OrderedItemSet.getItemsOf(key).add(edge);
        groupMap.set(edge, key);
      }
    }
    this.bendFlags = Maps.create();
    // target-grouped edges are reversed so that their group lies at the source side
    for (final EdgeCursor cursor = list.edges(); cursor.ok(); cursor.next()) {
      final Edge edge2 = cursor.edge();
      // The stored layout is reversed together with the edge, so its points still run from the new
      // source to the new target. bendFlags records the edge so it can be flipped back later.
      graph.reverseEdge(edge2);
      RouteCleaner.reverse(graph.getEdgeLayout(edge2));
      this.bendFlags.setBool(edge2, true);
    }
    // The providers are saved before being replaced. uninstallGroups puts each saved one back, or
    // removes the key when none was registered.
    this.savedGroupProvider = graph
        .getDataProvider(LayoutKeys.SOURCE_PORT_KEY);
    this.savedBendMap = graph
        .getDataProvider(LayoutKeys.TARGET_PORT_KEY);
    this.savedGroupKeys = graph
        .getDataProvider(Criterion.SOURCE_CANDIDATES);
    this.savedNeighborKeys = graph
        .getDataProvider(Criterion.TARGET_CANDIDATES);
    this.savedGroupMap = sourceGroups;
    this.savedNeighborMap = targetGroups;
    graph.addDataProvider(LayoutKeys.SOURCE_PORT_KEY, new SourcePortProvider(this));
    graph.addDataProvider(LayoutKeys.TARGET_PORT_KEY, new TargetPortProvider(this));
    graph.addDataProvider(Criterion.SOURCE_CANDIDATES, new SourceCandidateProvider(this));
    graph.addDataProvider(Criterion.TARGET_CANDIDATES, new TargetCandidateProvider(this));
    graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY, new SourceGroupProvider(this));
    graph.addDataProvider(LayoutKeys.TARGET_GROUP_KEY, new TargetGroupProvider(this));
    // A grouped edge gets a DelegatingCost around its descriptor, told whether the edge was
    // reversed. An ungrouped edge keeps its own descriptor.
    final CountMap map = Maps.create();
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge3 = cursor.edge();
      final LabelPlacementSettings descriptor = this.getContext().getRouter().getDescriptor(edge3);
      if (ct) {
        return;
      }
      if (groupMap.get(edge3) != null) {
        final DelegatingCost layoutCost = new DelegatingCost(this, descriptor,
            edge3, this.bendFlags.getBool(edge3));
        map.set(edge3, layoutCost);
        if (ct) {
          map.set(edge3, descriptor);
        }
      } else {
        map.set(edge3, descriptor);
      }
      if (ct) {
        break;
      }
    }
    this.descriptorMap = graph.getDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
    graph.addDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY,
        map);
  }

  /**
   * True when another edge at the same end carries the identical value. That means outgoing edges
   * of the source when b is set, and incoming edges of the target otherwise. The value is compared
   * with ==, so equal but distinct objects do not match.
   */
  private static boolean hasGroupPartner(final Edge edge, final Object value, final DataProvider map, final boolean b) {
    final boolean ct = Config.ABORT;
    for (EdgeCursor edgeCursor = b ? edge.source()
        .outEdges() : edge.target()
        .inEdges(); edgeCursor
        .ok(); edgeCursor.next()) {
      final Edge edge2 = edgeCursor.edge();
      if (edge2 != edge && map.get(edge2) == value) {
        return true;
      }
      if (ct) {
        break;
      }
    }
    return false;
  }

  /**
   * Each key gets its saved provider back or is removed. Then every edge flagged in bendFlags is
   * reversed again, together with its layout.
   */
  private void uninstallGroups() {
    final boolean ct = Config.ABORT;
    final Board graph = this.getContext().getSource();
    if (this.savedGroupProvider != null) {
      graph.addDataProvider(LayoutKeys.SOURCE_PORT_KEY,
          this.savedGroupProvider);
      this.savedGroupProvider = null;
      if (ct) {
        graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
    }
    if (this.savedBendMap != null) {
      graph.addDataProvider(LayoutKeys.TARGET_PORT_KEY,
          this.savedBendMap);
      this.savedBendMap = null;
      if (ct) {
        graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
    }
    if (this.savedGroupKeys != null) {
      graph.addDataProvider(Criterion.SOURCE_CANDIDATES,
          this.savedGroupKeys);
      this.savedGroupKeys = null;
      if (ct) {
        graph.removeDataProvider(Criterion.SOURCE_CANDIDATES);
      }
    } else {
      graph.removeDataProvider(Criterion.SOURCE_CANDIDATES);
    }
    if (this.savedNeighborKeys != null) {
      graph.addDataProvider(Criterion.TARGET_CANDIDATES,
          this.savedNeighborKeys);
      this.savedNeighborKeys = null;
      if (ct) {
        graph.removeDataProvider(Criterion.TARGET_CANDIDATES);
      }
    } else {
      graph.removeDataProvider(Criterion.TARGET_CANDIDATES);
    }
    if (this.savedGroupMap != null) {
      graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY,
          this.savedGroupMap);
      this.savedGroupMap = null;
      if (ct) {
        graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
    }
    if (this.savedNeighborMap != null) {
      graph.addDataProvider(LayoutKeys.TARGET_GROUP_KEY,
          this.savedNeighborMap);
      this.savedNeighborMap = null;
      if (ct) {
        graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
      }
    } else {
      graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
    }
    if (this.descriptorMap != null) {
      graph.addDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY,
          this.descriptorMap);
      this.descriptorMap = null;
      if (ct) {
        graph.removeDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
      }
    } else {
      graph.removeDataProvider(EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY);
    }
    // undo the reversal of target-grouped edges
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      final Edge edge = cursor.edge();
      if (this.bendFlags.getBool(edge)) {
        graph.reverseEdge(edge);
        RouteCleaner.reverse(graph.getEdgeLayout(edge));
      }
      if (ct) {
        break;
      }
    }
    graph.removeDataProvider(Config.EDGE_GROUP_KEY);
    this.bendFlags = null;
  }

  /**
   * Each group touched by this layer is measured only once, guarded by its processed flag. Its
   * length is the largest end segment length among its edges, so descriptors of 10 and 25 give 25.
   * An empty group gets 0.
   */
  protected void setGraphLayer(final LayoutContext graphLayer) {
    final boolean ct = Config.ABORT;
    super.setGraphLayer(graphLayer);
    if (!this.active) {
      return;
    }
    final Session context = this.getContext();
    final Board graph = context.getSource();
    final DataProvider dataProvider = graph
        .getDataProvider(Config.EDGE_GROUP_KEY);
    if (dataProvider != null) {
      // The set drops repeats, while the list keeps the order in which groups were first seen.
      final HashSet<Object> set = new HashSet<Object>();
      final ArrayList list = new ArrayList(2);
      for (EdgeCursor cursor = graphLayer.edges(); cursor.ok(); cursor
          .next()) {
        final OrderedItemSet value = (OrderedItemSet) dataProvider.get(cursor.edge());
        if (ct) {
          return;
        }
        if (value != null && set.add(value)) {
          list.add(value);
        }
        if (ct) {
          break;
        }
      }
      final LabelPlacementSettings defaultDescriptor = context.getRouter().getDefaultDescriptor();
      for (final Object group : list) {
        final OrderedItemSet set2 = (OrderedItemSet) group;
        if (OrderedItemSet.isFlagged(set2)) {
          continue;
        }
        double max = 0.0;
        for (int i = 0; i < OrderedItemSet.getItemsOf(set2).size(); ++i) {
          final Edge edge = (Edge) OrderedItemSet.getItemsOf(set2).get(i);
          final boolean bool = this.bendFlags.getBool(edge);
          LabelPlacementSettings descriptor;
          if (this.descriptorMap != null) {
            descriptor = (LabelPlacementSettings) this.descriptorMap.get(edge);
            if (descriptor == null) {
              descriptor = defaultDescriptor;
            }
          } else {
            descriptor = defaultDescriptor;
          }
          // A reversed edge has its group end at its original target, so the descriptor's last
          // segment counts for it instead of the first.
          max = Math.max(max, bool ? descriptor.getLabelPenalty() : descriptor.getCrossingPenalty());
          if (ct) {
            break;
          }
        }
        OrderedItemSet.setWeight(set2, max);
        for (int j = 0; j < OrderedItemSet.getItemsOf(set2).size(); ++j) {
          final Edge edge2 = (Edge) OrderedItemSet.getItemsOf(set2).get(j);
          final boolean b = context.getRouter().check(edge2, graph);
          if (ct) {
            return;
          }
          if (!b) {
            final PathInfo info = graphLayer.getPathData().getInfo(edge2);
            // An edge with no computed result adds no shared bends.
            if (info != null && info.result != null) {
              final ArrayList list2 = info.result.getSteps();
              for (int k = 0; k < list2.size(); ++k) {
                final PathNode bs = (PathNode) list2.get(k);
                // Bends at the target node, whether in its neighbor list or its bend-group list,
                // are not shared.
                if (!containsEdgeNode(bs.getLayerNode(), edge2.target())) {
                  set2.addElement(bs);
                }
              }
            }
          }
        }
        OrderedItemSet.setFlagged(set2, true);
      }
    }
  }

  /**
   * Caches survive only while consecutive edges belong to the same group. A new group or an
   * ungrouped edge clears them, so bend copies never cross groups.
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

  protected void onLayerStop(final LayoutContext layoutContext) {
    if (!this.active) {
      return;
    }
    if (this.currentGroup != null) {
      this.createBends(layoutContext);
    }
  }

  /**
   * The steps run in order. Copies in the routes are swapped back for their originals. The copies'
   * spans are carried to the originals. Then the routes are partitioned.
   */
  protected void onLayerReady(final LayoutContext layoutContext) {
    if (!this.active) {
      return;
    }
    final List collectGroups = this.collectGroups(layoutContext);
    this.reassignBends(collectGroups);
    this.unbindBends(collectGroups);
    this.assignNeighbors(layoutContext, collectGroups);
  }

  private List collectGroups(final LayoutContext layoutContext) {
    final boolean ct = Config.ABORT;
    final Set<Object> set = new HashSet<Object>();
    final ArrayList list = new ArrayList(2);
    final DataProvider dataProvider = this.getContext().getSource()
        .getDataProvider(Config.EDGE_GROUP_KEY);
    for (EdgeCursor cursor = layoutContext.edges(); cursor.ok(); cursor
        .next()) {
      final Edge edge = cursor.edge();
      if (dataProvider != null && dataProvider.get(edge) != null && set.add(dataProvider.get(edge))) {
        list.add(dataProvider.get(edge));
      }
      if (ct) {
        break;
      }
    }
    return list;
  }

  /**
   * Each copy recorded in pathBends is replaced by its original at the same index. The following
   * node is relinked to the original, and the last node has no follower to relink.
   */
  private void reassignBends(final List list) {
    final boolean ct = Config.ABORT;
    for (final Object group : list) {
      final OrderedItemSet set = (OrderedItemSet) group;
      for (int i = 0; i < OrderedItemSet.getItemsOf(set).size(); ++i) {
        final Edge edge = (Edge) OrderedItemSet.getItemsOf(set).get(i);
        final Route edgePath = this.getGraphLayer().getSource()
            .getRoute(edge);
        if (edgePath == null || !this.pathBends.containsKey(edgePath)) {
          if (ct) {
            return;
          }
          continue;
        } else {
          final Iterator iterator2 = ((List) this.pathBends.get(edgePath)).iterator();
          while (iterator2.hasNext()) {
            final PathNode bs = (PathNode) iterator2.next();
            final PathNode bs2 = (PathNode) this.bendCopies.get(bs);
            final int n = edgePath.indexOfStep(bs);
            edgePath.setStep(n, bs2);
            boolean b = edgePath.stepCount() > n + 1;
            if (!b) {
              continue;
            }
            edgePath.getStep(n + 1).setPredecessor(bs2);
            if (ct) {
              break;
            }
          }
        }
        if (ct) {
          return;
        }
      }
    }
  }

  /**
   * For every shared bend that is a copy, its span is written onto the original it stands for.
   */
  private void unbindBends(final List list) {
    final boolean ct = Config.ABORT;
    final Iterator iterator = list.iterator();
    while (true) {
      final boolean hasNext = iterator.hasNext();
      groups: {
        if (!ct) {
          if (!hasNext) {
            break groups;
          }
          final List shared = OrderedItemSet.getOrderedItems((OrderedItemSet) iterator.next());
          boolean isEmpty = shared.isEmpty();
          if (!ct && !isEmpty) {
            final Iterator iterator2 = shared.iterator();
            while (true) {
              final boolean b = iterator2.hasNext();
              if (!ct) {
                if (!b) {
                  break;
                }
                final PathNode bs = (PathNode) iterator2.next();
                isEmpty = this.bendCopies.containsKey(bs);
                if (ct) {
                  break;
                }
                if (!ct && !isEmpty) {
                  continue;
                }
                ((PathNode) this.bendCopies.get(bs)).setSpan(bs.getSpan());
                if (ct) {
                  return;
                }
                continue;
              }
            }
          }
        }
        if (ct) {
          return;
        }
        continue;
      }
      break;
    }
  }

  /**
   * The first remaining route always joins its own bunch. Each pass therefore removes at least one
   * route, and the loop ends once all are taken.
   */
  private void assignNeighbors(final LayoutContext graphLayer, final List list) {
    final boolean ct = Config.ABORT;
    final Comparator configuration = this.getContext().getRouter()
        .getComparator();
    for (final Object group : list) {
      final OrderedItemSet set = (OrderedItemSet) group;
      final ArrayList list2 = new ArrayList(OrderedItemSet.getItemsOf(set).size());
      for (int i = 0; i < OrderedItemSet.getItemsOf(set).size(); ++i) {
        final Edge edge = (Edge) OrderedItemSet.getItemsOf(set).get(i);
        Route edgePath = graphLayer.getSource().getRoute(edge);
        if (edgePath == null) {
          // The source route is used first, then the path data.
          edgePath = graphLayer.getPathData().getRoute(edge);
        }
        if (edgePath != null) {
          list2.add(edgePath);
        }
        if (ct) {
          break;
        }
      }
      while (!list2.isEmpty()) {
        final ArrayList list3 = new ArrayList(list2.size());
        final ArrayList list4 = new ArrayList(list2.size());
        PathNode first = null;
        for (int j = 0; j < list2.size(); ++j) {
          final Route edgePath = (Route) list2.get(j);
          final PathNode bs = edgePath.getStep(0);
          if (first == null) {
            list4.add(edgePath);
            first = bs;
            list3.add(graphLayer.getPathData().getInfo(edgePath));
          } else if (first.equals(bs)
              || (first.getLayerNode().equals(bs.getLayerNode()) && first.getOrientation() == bs.getOrientation()
                  && (first.getOrientation() == null
                  || first.getSpan().matches(bs.getSpan())))) {
            list3.add(graphLayer.getPathData().getInfo(edgePath));
            list4.add(edgePath);
          }
          if (ct) {
            break;
          }
        }
        int n = 0;
        if (list3.size() > 1) {
          final NodeList list5 = new NodeList();
          list5.add(new PartitionStep(list3, 0, configuration));
          while (!list5.isEmpty()) {
            final NodeList parts = ((PartitionStep) list5.remove(0)).split();
            n = parts.size();
            // A step that yields no parts is finished; the others are queued for splitting.
            if (n <= 0) {
              continue;
            }
            list5.append(parts);
            if (ct) {
              break;
            }
          }
        }
        n = list2.size();
        if (n == list4.size()) {
          list2.clear();
          if (!ct) {
            continue;
          }
        }
        list2.removeAll(list4);
        if (ct) {
          return;
        }
      }
    }
  }

  /**
   * Once the group has shared bends, every bend that is not shared costs the group penalty.
   * Ungrouped edges cost nothing.
   */
  protected double computeCost(final PathNode bs) {
    if (this.currentGroup != null && !OrderedItemSet.getOrderedItems(this.currentGroup).isEmpty()
        && !OrderedItemSet.getSet(this.currentGroup).contains(bs)) {
      return this.getGraphLayer().getSettings().getPenalties().getGroupPenalty();
    }
    return 0.0;
  }

  /**
   * Shared bends are unlocked and handed to the caller so the route may move them.
   */
  protected void configure(final List list) {
    final boolean ct = Config.ABORT;
    if (this.active && this.currentGroup != null) {
      for (final Object item : OrderedItemSet.getOrderedItems(this.currentGroup)) {
        final PathNode bs = (PathNode) item;
        bs.setLocked(false);
        list.add(bs);
        if (ct) {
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
    final boolean ct = Config.ABORT;
    final Route edgePath = layoutContext.getSource()
        .getRoute(layoutContext.getEdge());
    if (edgePath == null) {
      return;
    }
    final ArrayList list = new ArrayList(edgePath.stepCount());
    final HashMap<PathNode, PathNode> hashMap = new HashMap<PathNode, PathNode>();
    this.collectBends(layoutContext, list, hashMap);
    for (int i = 0; i < list.size(); ++i) {
      final PathNode key = (PathNode) list.get(i);
      final PathNode bs = hashMap.get(key);
      final BendType layoutBendType = this.findBendType(edgePath, bs);
      final DirectedSpan span = layoutBendType.getSpan();
      if (span.matches(bs.getSpan())) {
        this.currentGroup.addElement(bs);
        if (!ct) {
          continue;
        }
      }
      final PathNode point = new PathNode(key);
      point.setSpan(span);
      this.bendCopies.put(point, key);
      this.currentGroup.removeElement(bs);
      this.currentGroup.addElement(point);
      if (ct) {
        break;
      }
    }
  }

  /**
   * When the route has no segment for the bend itself, the segment of a copy standing for that
   * bend is used.
   */
  private BendType findBendType(final Route layoutEdgePath, final PathNode point) {
    final boolean ct = Config.ABORT;
    final PathInfo layoutGraph = this.getGraphLayer()
        .getPathData().getInfo(layoutEdgePath);
    final BendType layoutBendType = layoutGraph.getBendAfter(point);
    if (layoutBendType != null) {
      return layoutBendType;
    }
    // look for a copied bend whose original is the requested one
    for (final Object item : (List) this.pathBends.get(layoutEdgePath)) {
      final PathNode bs = (PathNode) item;
      Object original = this.bendCopies.get(bs);
      while (original.equals(point)) {
        original = layoutGraph.getBendAfter(bs);
        if (!ct) {
          return (BendType) original;
        }
      }
    }
    return null;
  }

  /**
   * Every bend's cost is reset to 0. Bends inside the source or target cell are skipped. The
   * others map original to on-route bend, and copies found on the route are listed per route for
   * reassignBends.
   */
  private void collectBends(final LayoutContext layoutContext, final List list, final HashMap map) {
    final boolean ct = Config.ABORT;
    final Route edgePath = layoutContext.getSource()
        .getRoute(layoutContext.getEdge());
    if (edgePath == null) {
      return;
    }
    for (int count = edgePath.stepCount(), i = 0; i < count; ++i) {
      final PathNode bs = edgePath.getStep(i);
      bs.setCost(0.0);
      final LayerNode node = bs.getLayerNode();
      if (!layoutContext.isSourceCell(node) && !layoutContext.isTargetCell(node)) {
        final PathNode key = this.bendCopies.containsKey(bs)
            ? (PathNode) this.bendCopies.get(bs) : bs;
        if (bs != key) {
          List list2 = (List) this.pathBends.get(edgePath);
          if (list2 == null) {
            list2 = new ArrayList(3);
            this.pathBends.put(edgePath, list2);
          }
          list2.add(bs);
        }
        map.put(key, bs);
        list.add(key);
      }
      if (ct) {
        break;
      }
    }
  }

  /**
   * A missing neighbor or bend-group attribute counts as not containing the node.
   */
  private boolean containsEdgeNode(final LayerNode layerNode, final Node o) {
    final List neighborList = this.getNeighborList(layerNode);
    if (neighborList != null && neighborList.contains(o)) {
      return true;
    }
    final List bendGroupList = this.getBendGroupList(layerNode);
    return bendGroupList != null && bendGroupList.contains(o);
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
   * These accessors serve the replacement providers. Each returns the provider saved before
   * installGroups, or null.
   */
  static CountMap getBendFlags(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.bendFlags;
  }

  /**
   * This is the provider saved from TARGET_PORT_KEY.
   */
  static DataProvider getGroupMap(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedBendMap;
  }

  /**
   * This is the provider saved from SOURCE_PORT_KEY.
   */
  static DataProvider getGroupProvider(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedGroupProvider;
  }

  static DataProvider getNeighborsKey(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedNeighborKeys;
  }

  static DataProvider getGroupKeyMap(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedGroupKeys;
  }

  static DataProvider getNeighborMap(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedNeighborMap;
  }

  static DataProvider getSavedGroupMap(final EdgeGroupRouter edgeGroupRouter) {
    return edgeGroupRouter.savedGroupMap;
  }
}
