/*
 * Places a bend candidate into a projector: the candidate is inserted into the projector's output
 * set, and each of its endpoints is attached to a shared or new slot on the projector's right or
 * left set while the projector's bounds are tightened from the endpoint spans. The token and node
 * list kept by placeAll are what release uses to undo this, so the two calls must alternate;
 * placeAll itself releases a previous placement first.
 */
package app.diagram.snap;

import app.reflect.Edge;
import app.reflect.NodeCursor;
import app.reflect.NodeList;
import app.reflect.WireListNode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers a port with its projector and attaches the port's endpoints to
 * slots of the projector, tightening the projector's bounds. {@link #release()}
 * undoes the registration.
 */
class ChainPlacer {

    /**
     * The candidate whose endpoints are placed; it stays the same for the lifetime of this placer.
     */
    private final BendType candidate;

    /**
     * Handle returned when the candidate was inserted into the output set; it is non-null exactly
     * while a placement is active and is needed to remove the candidate again.
     */
    private WireListNode token;

    /**
     * List nodes of the slots in use, in the same order as the candidate's endpoints, so that
     * release can pair them one to one.
     */
    private List nodes;

    private final Projector projector;

    ChainPlacer(Projector projector, BendType candidate) {
        this.projector = projector;
        this.candidate = candidate;
    }

    void placeAll() {
        // Placing twice without releasing would register the candidate twice and raise the counts
        // of its shared slots twice.
        if (token != null) {
            release();
        }

        // The output set is created on first use.
        if (Projector.getOutputSetOf(projector) == null) {
            Projector.setOutputSetOf(projector, new NodeList());
        }

        NodeList endpoints = candidate.getEndpoints();

        token = Projector.getOutputSetOf(projector).insert(candidate);
        // Presized to the endpoint count because attach adds one slot node per endpoint.
        this.nodes = new ArrayList(endpoints.size());

        for (Endpoint endpoint : (Iterable<Endpoint>) endpoints) {

            boolean right = endpoint.isRight();

            // Right endpoints go to the right set, all others to the left set.
            NodeList list = right ? Projector.getRightSetOf(projector)
                    : Projector.getLeftSetOf(projector);

            attach(endpoint, list);

            // Example: a right endpoint with span 10 to 40 and margin 2 tightens bound 0 with 12
            // and bound 2 with 38; a left endpoint would use bounds 1 and 3 instead.
            Interval span = endpoint.getSpan();
            if (right) {
                Projector.tightenBoundOf(projector, 0, span.getMin()
                        + Projector.getMargin(projector), false);

                Projector.tightenBoundOf(projector, 2, span.getMax()
                        - Projector.getMargin(projector), false);

                if (Flags.ACTIVE) {
                    Projector.tightenBoundOf(projector, 1, span.getMin()
                            + Projector.getMargin(projector), false);

                    Projector.tightenBoundOf(projector, 3, span.getMax()
                            - Projector.getMargin(projector), false);
                }
            } else {
                Projector.tightenBoundOf(projector, 1, span.getMin()
                        + Projector.getMargin(projector), false);

                Projector.tightenBoundOf(projector, 3, span.getMax()
                        - Projector.getMargin(projector), false);
            }

            // Adding a slot invalidates the band cache of the opposite side: right endpoints clear
            // the left bands, left endpoints the right bands.
            if (right) {
                Projector.setLeftBands(projector, null);

                if (!Flags.ACTIVE) {
                    continue;
                }
            }

            Projector.setRightBands(projector, null);

            if (Flags.ACTIVE) {
                break;
            }
        }
    }

    /**
     * Adds to nodes the list node of the slot this endpoint uses: a slot in the given list with
     * the same net, compared by identity, has its count raised and is reused, otherwise a new slot
     * built with the projector's grid is inserted.
     */
    private void attach(Endpoint endpoint, NodeList list) {
        OrderedItemSet net = endpoint.getNet();

        // An endpoint without a net never shares a slot.
        if (net != null) {

            for (WireListNode node = list.first(); node != null; node = node.next()) {
                BandEntry slot = (BandEntry) node.getValue();

                if (Flags.ACTIVE) {
                    nodes.add(Projector.insertEdgeOf(projector, slot, list));

                    return;
                }

                if (slot.net == net) {
                    slot.count++;
                    nodes.add(node);

                    return;
                }

                if (Flags.ACTIVE) {
                    break;
                }
            }
        }

        // Reached when no slot in the list matched the endpoint's net.
        BandEntry slot = new BandEntry(endpoint, Projector.getGrid(projector));
        nodes.add(Projector.insertEdgeOf(projector, slot, list));
    }

    public Edge getEdge() {
        return candidate.getEdge();
    }

    public BendType getCandidate() {
        return candidate;
    }

    /**
     * Removes the candidate from the output set and drops one use from each of its slots; without
     * an active placement it does nothing.
     */
    void release() {
        if (token != null) {
            Projector.getOutputSetOf(projector).remove(token);

            token = null;
            NodeList endpoints = candidate.getEndpoints();
            Iterator iterator = nodes.iterator();

            // Endpoints and recorded nodes are walked in step, which relies on placeAll having
            // recorded one node per endpoint in endpoint order.
            for (NodeCursor cursor = endpoints.cursor(); cursor.hasNext();) {
                Endpoint endpoint = (Endpoint) cursor.next();
                WireListNode node = (WireListNode) iterator.next();
                BandEntry slot = (BandEntry) node.getValue();
                slot.count--;

                if (Flags.ACTIVE) {
                    return;
                }

                // the last user of a slot removes it and relaxes the bounds again
                clear:
                if (slot.count == 0) {
                    // For a right slot, bound 2 is reset from extreme value 0 minus the margin and
                    // bound 0 from extreme value 2 plus the margin, with the true flag that
                    // placeAll never passes.
                    if (endpoint.isRight()) {
                        Projector.getRightSetField(projector).remove(node);
                        Projector.setLeftBands(projector, null);

                        double coordinate = Projector.extremeValueOf(projector, 0)
                                - Projector.getMargin(projector);

                        Projector.tightenBoundOf(projector, 2, coordinate, true);

                        coordinate = Projector.extremeValueOf(projector, 2)
                                + Projector.getMargin(projector);

                        Projector.tightenBoundOf(projector, 0, coordinate, true);

                        if (!Flags.ACTIVE) {
                            break clear;
                        }
                    }

                    // Left slots are removed the same way, using bounds 1 and 3.
                    Projector.getLeftSetField(projector).remove(node);
                    Projector.setRightBands(projector, null);

                    double coordinate = Projector.extremeValueOf(projector, 1)
                            - Projector.getMargin(projector);

                    Projector.tightenBoundOf(projector, 3, coordinate, true);

                    coordinate = Projector.extremeValueOf(projector, 3)
                            + Projector.getMargin(projector);

                    Projector.tightenBoundOf(projector, 1, coordinate, true);
                }

                cursor.advance();

                if (Flags.ACTIVE) {
                    break;
                }
            }

            // Drops the recorded nodes so that a later placeAll starts with a fresh list.
            nodes = null;
        }
    }
}
