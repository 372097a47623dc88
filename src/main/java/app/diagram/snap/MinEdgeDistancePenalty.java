/*
 * Adds a minimum-edge-distance cost to each candidate position of a routing step, where every
 * distance term is either 0.0 or the configured penalty, depending on a projector's flags.
 * computeBaseCost runs per path step and, as side effects, builds maps from layer nodes to the
 * segments already routed. computeCosts finds those maps through prevStep.previous, fills
 * per-position buffers, and computeSegmentCost then sums them position by position. setContext
 * allocates the buffers, reset releases them, and onLayerReady clears the step caches after a
 * layer.
 */
package app.diagram.snap;

import app.reflect.EdgeCursor;
import app.table.KeyRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//
// The minimum edge distance penalty.
class MinEdgeDistancePenalty extends PenaltyBase {
     private static final long key = KeyRegistry.combine(7257506758966863436L, -1334957547733402407L, null).advance(192214012780020L);

    /**
     * Cost of one unflagged span; every distance buffer entry is either 0.0 or this value.
     */
    private double penalty;
    /**
     * Set from outside; when false, computeBaseCost builds no step caches and computeCosts looks
     * up no cached projections, but the penalty still applies while active.
     */
    private boolean enabled = true;
    private boolean active;

    private DirectedSpan[] endpoints;
    private double[] minDist;

    private double[] forwardDist;
    private double[] backwardDist;

    private boolean[] blocked;
    private double[] extraPenalty;

    private ArrayList backwardSpans;
    private ArrayList candidates;
    private int[] candidateIndices;
    private double[] cumulativeDist;
    private double[] tempDist;
    private ArrayList segmentCache;

    private int pointIndex;

    public boolean isEnabled() {
        return this.enabled;
        }   

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        }   

    /**
     * Buffers start at 15 entries and grow in computeCosts; minDist and endpoints keep a single
     * entry, since only one boundary span is measured.
     */
    protected void setContext(Session session) {
        super.setContext(session);

        this.extraPenalty = new double[15];
        this.minDist = new double[1];

        this.forwardDist = new double[15];
        this.backwardDist = new double[15];
        this.blocked = new boolean[15];
        this.endpoints = new DirectedSpan[1];

        this.backwardSpans = new ArrayList(15);
        this.candidates = new ArrayList(15);
        this.candidateIndices = new int[15];
        this.cumulativeDist = new double[15];
        this.tempDist = new double[15];
        this.segmentCache = new ArrayList(15);
        }   

    protected void prepare(LayoutContext context) {
        super.prepare(context);

        final LabelPlacementSettings settings = context.getSettings();

        this.penalty = settings.getPenalties().getMinEdgeDistance();
        final boolean hasRouteFilter = (getContext().getConfig().getRouteFilter() != null);
	// Example: a penalty of 2 with edge penalty 0 and no route filter leaves the check inactive,
	// so computeCosts leaves costs unchanged and computeBaseCost returns 0.0.
	this.active = (this.penalty > 0.0 && (settings.getEdgePenalty() > 0.0 || hasRouteFilter));
        }   

    /**
     * Releases every buffer; setContext has to run again before computeCosts, which dereferences
     * them.
     */
    protected void reset() {
        super.reset();

        this.extraPenalty = null;
        this.minDist = null;

        this.forwardDist = null;
        this.backwardDist = null;
        this.blocked = null;
        this.endpoints = null;

        this.backwardSpans = null;
        this.candidates = null;
        this.candidateIndices = null;
        this.cumulativeDist = null;
        this.tempDist = null;
        this.segmentCache = null;
        }   

    void computeCosts(PathNode prevStep, LayerNode toNode, DirectedSpan[] positions, BendType[] bends, double[] costs, double[] baseCosts) {
        final long salt = key ^ 0x7b4eee718e8L;

        if(!this.active) {
            trace("min edge dist penalty", 0.0, false);
            return;
            }

        // Reallocate the buffers only when they are too short: computeCumulativeDistances needs one
        // entry more than there are positions, for the previous span.
        if(this.forwardDist.length <= positions.length) {
            // Example: with 15-entry buffers and 20 positions the new size is max(25, 20) = 25.
            // Fresh boolean arrays already start false, so only the reuse branch needs the fill.
            final int newSize = Math.max(this.forwardDist.length + 10, positions.length);
            this.forwardDist = new double[newSize];
            this.backwardDist = new double[newSize];
            this.blocked = new boolean[newSize];
            this.extraPenalty = new double[newSize];

            this.candidates = new ArrayList(newSize);
            this.candidateIndices = new int[newSize];
            this.cumulativeDist = new double[newSize];
            this.tempDist = new double[newSize];

            if(Config.CHECKED) Arrays.fill(this.blocked, false);
            }
        else Arrays.fill(this.blocked, false);

        List backwardProjections = null;
        List forwardProjections = null;

        // Without a cache-owning previous step both lists stay null, and fillDistances then takes
        // its flags from computeFlagsInPlace.
        if(this.enabled && prevStep.previous != null) {
            backwardProjections = (List)prevStep.previous.cache.get(prevStep.getNode());
            forwardProjections = (List)prevStep.previous.cache.get(toNode);
            }

        LayerNode layerNode = prevStep.getNode();

        // The buffers prepared here depend on the bend type of the first position only, while
        // computeSegmentCost branches on each position's own type.
        byte bendType = bends[0].getType();
        if(bendType == 0 || bendType == 1) {
            markBlockedSegments(prevStep, toNode, positions, bends, this.blocked);
            computeCumulativeDistances(prevStep, positions, bends, this.blocked, this.extraPenalty);
            }

        if(bendType != 2) {
            this.endpoints[0] = selectBoundary(layerNode, positions[0].isForward());
            fillDistances(layerNode, this.endpoints, backwardProjections, null, this.minDist);
            }

        // The cached list is copied into backwardSpans before the previous span is appended, so
        // the cache entry itself stays unchanged.
        if(bendType == 3) {
            backwardSpans.clear();
            if(backwardProjections != null) backwardSpans.addAll(backwardProjections);
            backwardSpans.add(prevStep.getSpan());

            backwardProjections = this.backwardSpans;
            }

        fillDistances(layerNode, positions, backwardProjections, this.blocked, this.forwardDist);
        fillDistances(toNode, positions, forwardProjections, this.blocked, this.backwardDist);
        
        // pointIndex restarts at 0 so successive computeSegmentCost calls read successive entries;
        // entry k matches position k only if each position gets one call, in order.
        this.pointIndex = 0;
        super.computeCosts(prevStep, toNode, positions, bends, costs, baseCosts);
        }   

    /**
     * The first pass assigns, and only for type-0 positions of a non-source step; the second pass
     * ORs over every position, so a position blocked by either pin kind stays blocked.
     */
    private void markBlockedSegments(PathNode prevStep, LayerNode toNode, DirectedSpan[] positions, BendType[] bends, boolean[] blocked) {
        final PinSet pinSet = getContext().pinsFor(getGraphLayer().getIndex());

        if(!prevStep.isSource() && pinSet.getPins(true).size() > 0) {
            for(int k = 0; k < positions.length; k++) {
                if(bends[k].getType() == 0)
                    blocked[k] = (pinSet.filterPins(pinSet.findPins(prevStep.getNode(), toNode, positions[k], true)).size() > 0);
                }
            }

        if(pinSet.getPins(false).size() > 0) {
            for(int k = 0; k < positions.length; k++) {
                List pins = pinSet.filterPins(pinSet.findPins(prevStep.getNode(), toNode, positions[k], false));
                blocked[k] |= (pins.size() > 0);
                }
            }
        }   

    /**
     * Candidates are unblocked type 0 positions shorter than the previous span, and
     * candidateIndices maps each candidate back to its position.
     */
    private void computeCumulativeDistances(PathNode prevStep, DirectedSpan[] positions, BendType[] bends, boolean[] blocked, double[] extraPenalty) {
        this.candidates.clear();
        Arrays.fill(extraPenalty, 0.0);

		final double prevLength = prevStep.getSpan().getLength();
        for(int k = 0; k < positions.length; k++) {
            if(bends[k].getType() == 0 && prevLength > positions[k].getLength() && !blocked[k]) {
                this.candidateIndices[this.candidates.size()] = k;
                this.candidates.add(positions[k]);
                }
            }

        if(this.candidates.isEmpty()) return;

        int size = this.candidates.size();
        int count = size + 1;

		Arrays.fill(this.cumulativeDist, 0.0);

		// Prepare the segment buffer
		final DirectedSpan[] buffer = ensureSegmentArray(count);

		// fillDistances measures every element of the array it gets, so the buffer must be exactly
		// count long, and ensureSegmentArray keeps one array per length.
		for(int k = 0; k < size; k++)
			buffer[k] = (DirectedSpan)this.candidates.get(k);
		buffer[size] = prevStep.getSpan();  // Last position is the span of the previous step

        // Sum the distance changes over the steps back to the first bend whose type is not 0
        PathNode step = prevStep;
        BendType bend = step.getBend();
        while(bend != null) {
			Arrays.fill(this.tempDist, 0.0); // Clear the buffer
			fillDistances(bend.getNode(), buffer, step.segments, null, this.tempDist);

			// Each candidate gains its distance minus the previous span's at this bend. With
			// penalty 5, an unflagged candidate against a flagged previous span adds 5, the
			// reverse adds -5 and equal flags add 0, so the previous span's own total stays 0.
			final double base = this.tempDist[size];
			for(int k = 0; k < count; k++)
				this.cumulativeDist[k] = this.cumulativeDist[k] - base + this.tempDist[k];

			// The walk includes the first bend whose type is not 0 and stops after it, or ends
			// earlier at a step without a bend.
			if(bend.getType() != 0)
				break;

			step = step.getParent ();
			bend = step.getBend();
			}

        for(int k = 0; k < size; k++)
            extraPenalty[this.candidateIndices[k]] = this.cumulativeDist[k];
        }   

    protected double computeSegmentCost(PathNode prevStep, LayerNode toNode, DirectedSpan toSpan, BendType bend, double baseScore) {
        final long salt = key ^ 0x4891f53ba29aL;
        final boolean debug = Config.CHECKED;

        final int index = pointIndex++;

        double cost = this.backwardDist[index];
        // When the toNode term alone exceeds baseScore, it is returned without the bend-specific
        // terms.
        if(cost > baseScore) {
            traceCost("min edge dist penalty", cost, false);
            return cost;
            }

        // With Config.CHECKED off, type 0 adds extraPenalty, types 1 and 3 add forwardDist and
        // minDist[0], type 2 adds forwardDist, and other types keep only backwardDist. Example
        // with penalty 5, nothing flagged and baseScore at least 5: type 1 costs 5 + 5 + 5 = 15,
        // type 2 costs 10.
        switch(bend.getType()) {
            case 0:
                cost += this.extraPenalty[index];
                traceCost("min edge dist penalty", cost, false);
                return cost;

            case 1:
            case 3:
                cost = cost + this.forwardDist[index] + this.minDist[0];
                if(debug) break;

                traceCost("min edge dist penalty", cost, false);
                return cost;

            case 2:
                break;

            default:
                traceCost("min edge dist penalty", cost, false);
                return cost;
            }

        cost += this.forwardDist[index];
        if(!debug) {
            traceCost("min edge dist penalty", cost, false);
            return cost;
            }

        cost += this.extraPenalty[index];
        traceCost("min edge dist penalty", cost, false);
        return cost;
        }

    /**
     * Flags come from the routes when there are any, otherwise from computeFlagsInPlace with the
     * blocked array, which some callers pass as null. dist must be at least toSpans.length long.
     */
    protected void fillDistances(LayerNode node, DirectedSpan[] toSpans, List routes, boolean[] blocked, double[] dist) {
        final boolean debug = Config.CHECKED;

        Projector projector = node.getProjector();
        final boolean[] blockedFlag = ((routes != null && !routes.isEmpty()) ? projector.computeFlags(toSpans, routes) : projector.computeFlagsInPlace(toSpans, blocked));

        for(int k = 0;; k++) {
            if(k >= toSpans.length) break;

            dist[k] = (blockedFlag[k] ? 0.0 : this.penalty);
            if(!debug) continue;

            break;
            }
        }   

    /**
     * Every return yields 0.0; the work is filling step.previous, step.segments and step.cache. It
     * reads the parent's previous, so a parent has to be processed before its children.
     */
    protected double computeBaseCost(PathNode step) {
        final boolean debug = Config.CHECKED;

        if(!this.active || !this.enabled || step.getBend() == null) return 0.0;
        
        byte bendType = step.getBend().getType();
        // Types 0 and 1 own no cache: they point at the parent's cache-owning step and extend that
        // step's list for their bend node.
        if(bendType == 0 || bendType == 1) {
            step.previous = step.getParent().previous;

            step.segments = collectSegments(step.getBend(), step.previous);

            if(!debug) return 0.0;
            }

        PathNode parentPrevious = step.getParent().previous;

        // The parent's map is copied, not shared, so the entries added below stay out of the
        // parent's cache and out of caches its other children build.
        if(parentPrevious != null) step.cache = new HashMap(parentPrevious.cache);
        else step.cache = new HashMap();

        // Put the segments of the steps back to the parent's previous step in the cache
        step.previous = step;
        
        // A later put for the same node replaces an earlier one, and the walk stops early at a
        // step without a bend.
        PathNode n = step.getParent ();
        while(n != parentPrevious) {
            BendType bend = n.getBend();
            if(debug) return 0.0;
            if(bend == null) break;

            step.cache.put(n.getBend().getNode(), n.segments);

            n = n.getParent ();
            }

        // This step's own list goes in last, so it wins over any entry for the same node.
        step.segments = collectSegments(step.getBend(), parentPrevious);
        step.cache.put(step.getBend().getNode(), step.segments);

        return 0.0;
        }   

    /**
     * Copies the cached list instead of appending to it, so cached lists stay unchanged. Type 0
     * adds one span, type 2 two, other types three, ending with the node boundary in the span's
     * direction.
     */
    private ArrayList collectSegments(BendType bend, PathNode previous) {
        byte bendType = bend.getType();

        ArrayList bendSegments = null;
        if(previous != null) bendSegments = (ArrayList)previous.cache.get(bend.getNode());

        ArrayList segments = new ArrayList((bendSegments != null ? bendSegments.size() : 0) + (bendType == 0 ? 1 : 3));
        if(bendSegments != null) {
            for(int k = 0; k < bendSegments.size(); k++)
                segments.add(bendSegments.get(k));
            }

        segments.add(bend.getSpan());
        if(bendType != 0) {
            segments.add(bend.getSecondarySpan());
            if(bendType != 2) 
                segments.add(selectBoundary(bend.getNode(), bend.getSpan().isForward()));
            }

        return segments;
        }   

    // Clear the per-step caches of all routes
    protected void onLayerReady(LayoutContext context) {
        // Edges without a route in the session are skipped; nulling these links drops the maps
        // built during this layer, so later steps cannot read them.
        for(EdgeCursor c = context.getEdgeCursor(); c.hasNext(); c.next()) {
            Route route = context.getSession().findRoute(c.getEdge());
            if(route != null) {
                ArrayList steps = route.getSteps();
                for(int k = 0; k < steps.size(); k++) {
                    PathNode step = (PathNode)steps.get(k);
                    step.cache = null;
                    step.segments = null;
                    step.previous = null;
                    }
                }
            }
        }

    private DirectedSpan selectBoundary(LayerNode node, boolean forward) {
        return node.getBoundary(forward? Boundary.END : Boundary.START);
        }

    // Cache one segment array per length
    private DirectedSpan[] ensureSegmentArray(int length) {
        // Pads with nulls so index length exists. Example: a cache of size 3 asked for length 5
        // gains entries 3, 4 and 5 and ends at size 6.
        for(int k = this.segmentCache.size(); k <= length; k++)
            this.segmentCache.add(null);

        DirectedSpan[] array = (DirectedSpan[])this.segmentCache.get(length);

        if(array == null) {
            array = new DirectedSpan[length];
            this.segmentCache.set(length, array);
            }

        return array;
        }   
    }
