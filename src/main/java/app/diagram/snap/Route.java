/*
 * Holds one edge's route as an ordered list of PathNode steps with a total cost. Steps can come
 * ready-made or be built from a list of Hops. Built from Hops, each step is linked to the one
 * before it and gets a terminal, and each after the first gets a BendType port whose slot offset
 * accumulates along the route. Steps can also be built from Box legs located in the session's cell
 * graph, with per-leg cost estimates. toString prints each step's block id, terminal and cost.
 */
package app.diagram.snap;

import layout.Side;
import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.Edge;
import app.table.LongPool;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Route {

    private final ArrayList steps;
    private final double cost;
    private final Edge origin;
    private static final long hashKey = LongPool.combine(4330012625502405922L, -4219074366234499952L, null).advance(153223246494687L);

    public Route(Edge origin, List steps, double cost) {
        this.origin = origin;
        // An ArrayList is kept as given and not copied, so setStep also changes the caller's list;
        // any other List is copied.
        this.steps = steps instanceof ArrayList ? (ArrayList) steps : new ArrayList(steps);
        this.cost = cost;
    }

    /**
     * Builds steps with cost 0. A first hop whose range is shorter than 1e-6 gives no step, only a
     * PathNode that becomes the first step's predecessor. Consecutive hops over the same block
     * give a single step.
     */
    Route(Edge edge, List hops) {
        this.origin = edge;
        this.steps = new ArrayList();
        this.cost = 0.0;
        int offset = 0;
        boolean first = true;
        PathNode prev = null;
        LayerNode lastBlock = null;
        Iterator it = hops.iterator();
        while (it.hasNext()) {
            Hop hop = (Hop) it.next();
            if (lastBlock != null || hop.getRange().length() >= 1.0E-6d) {
                if (lastBlock == null || hop.getBlock() != lastBlock) {
                    lastBlock = hop.getBlock();
                    PathNode step = new PathNode(lastBlock);
                    step.setPrevious(prev);
                    Side side = hop.getSide();
                    step.setSide(side);
                    if (first) {
                        // The first step has no predecessor, so its position comes from its own
                        // range: the high end on NORTH or SOUTH, the low end on other sides.
                        double value = (side == Side.NORTH || side == Side.SOUTH) ? hop.getRange().getHigh() : hop.getRange().getLow();
                        step.setTerminal(new DirectedSpan(hop.getCrossing(), value, side.toIndex()));
                        first = false;
                    } else {
                        Facing facing = Facing.of(side);
                        DirectedSpan pinRange = hop.getBlock().terminalOf(facing);
                        step.setTerminal(new DirectedSpan(hop.getCrossing(), pinRange.getPosition(), pinRange.isLow()));
                        // Once a step is a bend, every later step is one too, since a step is a
                        // bend if its side changed or the step before was a bend.
                        step.setBend(prev.isBend() || prev.getSide() != side);
                        BendType port = new BendType(edge, prev.getBlock(), prev.getTerminal(), step.getTerminal(), prev.getSide(), step.getSide(), offset);
                        step.setPort(port);
                        // The offset is the running sum of slots, so ports with 2 and 3 slots get
                        // offsets 0 and 2, and the next one gets 5.
                        offset += port.getSlots();
                    }
                    this.steps.add(step);
                    prev = step;
                }
            } else {
                lastBlock = hop.getBlock();
                prev = new PathNode(lastBlock);
            }
        }
    }

    /**
     * Builds one step per leg: the step lies in the session's cell that holds the leg's start and
     * enters by the point where the leg ends, moving the leg's way. Its cost is the leg's estimate
     * (0 for a leg without one), and the route costs their sum.
     */
    Route(Edge edge, Box[] legs, List estimates, Session session) {
        this(edge, stepsOf(legs, estimates, session), sumOf(estimates));
    }

    private static ArrayList stepsOf(Box[] legs, List estimates, Session session) {
        ArrayList steps = new ArrayList(legs.length);
        PathNode prev = null;
        for (int i = 0; i < legs.length; i++) {
            Point start = legs[i].start();
            Point end = legs[i].end();
            // A zero-size rectangle at the leg's start asks which cell holds that point. With no
            // grid or no hit, the step's block is null.
            List cells = session.getGrid() != null ? session.getGrid().query(new Rect(start.x, start.y, 0, 0)) : null;
            PathNode step = new PathNode(cells == null || cells.isEmpty() ? null : (LayerNode) cells.get(0));
            // Ties count as horizontal: a leg from (0,0) to (3,-3) goes EAST.
            boolean horizontal = Math.abs(end.x - start.x) >= Math.abs(end.y - start.y);
            boolean forward = horizontal ? end.x >= start.x : end.y >= start.y;
            step.setSide(horizontal ? (forward ? Side.EAST : Side.WEST) : (forward ? Side.SOUTH : Side.NORTH));
            step.setSpan(horizontal ? new DirectedSpan(end.y, end.y, end.x, false, forward) : new DirectedSpan(end.x, end.x, end.y, true, forward));
            step.setPrevious(prev);
            // Legs beyond the end of the estimate list cost 0.
            step.setCost(i < estimates.size() ? ((Double) estimates.get(i)).doubleValue() : 0.0);
            steps.add(step);
            prev = step;
        }
        return steps;
    }

    /**
     * Adds every estimate in the list, including any beyond the last leg.
     */
    private static double sumOf(List estimates) {
        double sum = 0.0;
        for (Object estimate : estimates) {
            sum += ((Double) estimate).doubleValue();
        }
        return sum;
    }

    public Edge getStart() {
        return this.origin;
    }

    ArrayList getSteps() {
        return this.steps;
    }

    public double getCost() {
        return this.cost;
    }

    public PathNode getStep(int i) {
        return (PathNode) this.steps.get(i);
    }

    public void setStep(int i, PathNode step) {
        this.steps.set(i, step);
    }

    public int indexOfStep(PathNode step) {
        return this.steps.indexOf(step);
    }

    public int stepCount() {
        return this.steps.size();
    }

    public String toString() {
        // Formats costs for the default locale with at most two fraction digits, so 1.234 prints
        // as 1.23.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        StringBuffer sb = new StringBuffer();
        sb.append(this.origin);
        sb.append(": ");
        for (int i = 0; i < this.steps.size(); i++) {
            PathNode step = (PathNode) this.steps.get(i);
            sb.append(" << ").append(step.getBlock().getId());
            DirectedSpan pinRange = step.getTerminal();
            if (pinRange != null) {
                sb.append(" [").append(pinRange.getLabel()).append(" ").append(pinRange.getValueText()).append("]");
            }
            sb.append(" (cost ").append(format.format(step.getCost())).append(")");
        }
        return sb.toString();
    }
}
