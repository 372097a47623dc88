/*
 * Charges a fixed penalty when a route segment entering the edge's source node comes within a
 * configured distance of that node's corners, and builds the clipped steps and spans that keep
 * clear of that margin. prepare reads the spacing and penalty from the configuration and turns the
 * check on only when both are positive. When on, it registers the object as a listener and caches
 * the source rectangle with its inset bounds. computeCost, computeSegmentCost and addCornerPoints
 * test or clip spans against those bounds, while configure builds candidate steps from layer cells
 * to outside neighbors. prepare must run before the cost and corner methods, since they read the
 * cached fields.
 */
package app.diagram.snap;

import layout.Board;
import layout.Side;
import app.geom.Rect;
import app.table.KeyRegistry;

import java.util.Iterator;
import java.util.List;

/**
  *  Cost for segments passing too close to a node corner.
  */

class NodeCornerPenalty extends PenaltyBase  implements GraphListener
{
    /**
     * Minimum distance a span must keep from each corner; the inset bounds are the source
     * rectangle shrunk by this amount on every side.
     */
    private double spacing;
    private double penalty;
    /**
     * True only when penalty and spacing are both above zero; when false, prepare caches nothing
     * and the cost methods return early.
     */
    private boolean active = false;
    private Rect sourceBox;
    /**
     * Inset bounds cached by prepare: for x = 10, width = 50 and spacing = 5 they are xMin = 15
     * and xMax = 55.
     */
    private double xMin, xMax, yMin, yMax;

    private static final long KEY = KeyRegistry.get(-4671376972982316470L,
            4437318456831293356L, null).getKey(100594550962380L);


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected void prepare (LayoutContext context)
    {
        super.prepare(context);

        spacing = context.getConfiguration().getMinNodeCornerDistance();
        penalty = context.getConfiguration().getPenaltySettings().getMinNodeCornerDistancePenalty();
        // A zero or negative value in either setting turns the whole check off.
        active  = penalty > 0.0 &&
                  spacing >  0.0;

        if (active)
        {
            context.getListenerSupport().addListener(this);

            // The source rectangle is looked up once here and reused by computeCosts,
            // computeSegmentCost and addCornerPoints; reset clears it to null.
            sourceBox = getContext().getBoard().
                    getRectangle(getGraphLayer().getEdge().getSource());

            xMin = sourceBox.getX() + spacing;
            xMax = sourceBox.getX() + sourceBox.getWidth() - spacing;
            yMin = sourceBox.getY() + spacing;
            yMax = sourceBox.getY() + sourceBox.getHeight() - spacing;
        }
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected void onLayerStart(LayoutContext context)
    {
        super.onLayerStart(context);

        if (active)
        {
            // Removes the listener added in prepare, which was added only when the check is
            // active.
            context.getListenerSupport().removeListener(this);
        }
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected void onLayerStop(LayoutContext context)
    {
        super.onLayerStop(context);

        if (active)
        {
            context.getListenerSupport().removeListener(this);
        }
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected void reset()
    {
        super.reset();

        // Only the rectangle is dropped; the inset bounds keep their values until the next
        // prepare.
        sourceBox = null;
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected double computeCost(PathNode step)
    {
        if (!active)  return  0.0;

        // Only a step that leaves the layer is charged: its own cell lies outside the layer and
        // its previous cell inside it. A first step, with no previous step, costs nothing.
        if (getGraphLayer().containsCell(step.getCell()) ||
            step.getPrevious() == null ||
            !getGraphLayer().containsCell(step.getPrevious().getCell()))  return  0.0;

        // This check measures against the source node that the step leaves.
        Rect rect = getContext().getBoard().
                getRectangle(getGraphLayer().getEdge().getSource());
        DirectedSpan span = step.getSpan();

        double min;
        double max;

        // Horizontal spans are measured against the x range of the source and vertical ones
        // against its y range; with Config.checkAll set, the horizontal case takes the y range
        // instead.
        if (span.isHorizontal())
        {
            min = rect.getX() + spacing;
            max = rect.getX() + rect.getWidth() - spacing;

            if (Config.checkAll) {
                min = rect.getY() + spacing;
                max = rect.getY() + rect.getHeight() - spacing;
            }
        }
        else
        {
            min = rect.getY() + spacing;
            max = rect.getY() + rect.getHeight() - spacing;
        }

        // The 0.000001 tolerance lets a span that ends exactly on a bound pass. With bounds 15 to
        // 55, a span from 15 to 40 costs nothing, while one from 12 to 40 gets the full penalty.
        if (span.getMin() + 0.000001 < min ||
            span.getMax() - 0.000001 > max)
        {
            // The span reaches into the margin
            // around a corner of the node.

            return  penalty;
        }

        return 0.0;
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected void configure(List stepList)
    {
        if (!active)  return;

        Board board = getContext().getBoard();
        LayoutContext layer = getGraphLayer();

        // Step from each cell of the layer into every
        // neighbor outside of it, limited to the part of
        // the shared border that keeps the minimum
        // distance to the corners of the source node.

        Rect rect = board.getRectangle(
            layer.getEdge().getSource());

        // Each cell yields one step to every neighbor outside the layer, with the shared border
        // clipped to the corner-free stretch of the source. For x = 10, width = 50, spacing = 5
        // and a border from 0 to 30, the step gets 15 to 30.
        for (int i = 0, t = layer.getCellCount();
            i < t; ++i)
        {
            LayerNode node = layer.getCell(i);

            PathNode step = new PathNode(node);

            for (Iterator it = getContext().getGrid().getAdjacency(
                    ).getNeighbors(node).iterator();
                 it.hasNext(); )
            {
                LayerNode other = (LayerNode) it.next();

                if (layer.containsCell(other))  continue;



                DirectedSpan span = SpanUtil.intersection(node, other);

                // A horizontal border is clipped to the x range; a source no wider than twice the
                // spacing has no corner-free stretch, so no step is made.
                if (span.isHorizontal())
                {
                    if (rect.getWidth() > 2 * spacing)
                    {
                        double min = Math.max(
                            span.getMin(), rect.getX() + spacing);
                        double max = Math.min(
                            span.getMax(), rect.getX() + rect.getWidth() - spacing);

                        // An empty or reversed range after clipping means the border lies wholly
                        // inside a corner margin.
                        if (min < max)
                        {
                            // Add it to the step list!

                            DirectedSpan newSpan = new DirectedSpan(
                                min, max, span.getPosition(), true);

                            // Every new step from this cell points back to the same step object
                            // for the cell as its previous step.
                            Side side = SpanUtil.sideOf(step, other);

                            PathNode newStep = new PathNode(other);
                            newStep.setPrevious(step);
                            newStep.setSpan(newSpan);
                            newStep.setSide(side);
                            stepList.add(newStep);
                        }
                    }

                    continue;
                }

                // Vertical border.

                if (rect.getHeight() > 2 * spacing)
                {
                    double min = Math.max(
                        span.getMin(), rect.getY() + spacing);
                    double max = Math.min(
                        span.getMax(), rect.getY() + rect.getHeight() - spacing);

                    if (min < max)
                    {
                        // Add it to the step list!

                        DirectedSpan newSpan = new DirectedSpan(
                            min, max, span.getPosition(), false);

                        Side side = SpanUtil.sideOf(step, other);

                        PathNode newStep = new PathNode(other);
                        newStep.setPrevious(step);
                        newStep.setSpan(newSpan);
                        newStep.setSide(side);
                        stepList.add(newStep);
                    }
                }
            }
        }
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    void computeCosts(PathNode step, LayerNode next,
                      DirectedSpan[] spans, BendType[] bends,
                      double[] costs, double[] baseCosts)
    {
        boolean check = Config.checkAll;

        // With the check off, a zero cost is traced, and only Config.checkAll lets the full
        // computation go on.
        if (!active)
        {
            trace("min node corner dist penalty",
                0.0, false);

            if (!check)  return;
        }

        LayerNode from = step.getCell();

        // Charged only when the segment moves from a cell clear of the source rectangle into one
        // that overlaps it, that is, when it enters the source node.
        boolean charged = !overlapsNode(sourceBox, from);
        charged = charged && overlapsNode(sourceBox, next);

        if (!charged)
        {
            trace("min node corner dist penalty",
                0.0, false);

            if (!check)  return;
        }

        // Hands the step, the candidate spans and bends, and the cost arrays on to the base class.
        super.computeCosts(step, next,
            spans, bends,
            costs, baseCosts);
    }


    /****************************************************
     *
     * {@inheritDoc}
     */
    protected double computeSegmentCost(PathNode step,
                                        LayerNode next,
                                        DirectedSpan span,
                                        BendType bendType,
                                        double baseCost)
    {
        double cost = 0;
        // Uses the inset bounds cached by prepare instead of reading the rectangle again. A span
        // reaching past either bound by more than 0.000001 adds the penalty once.
        double min = span.isHorizontal()?
            xMin : yMin;
        double max = span.isHorizontal()?
            xMax : yMax;

        if (span.getMin() + 0.000001 < min ||
            span.getMax() - 0.000001 > max)
        {
            cost += penalty;
        }

        report("min node corner dist penalty",
            cost, false);
        return  cost;
    }


    /****************************************************
     *
     * Called when a corner point may be needed.
     *
     */
    public void addCornerPoints(PathNode step,
        LayerNode next, DirectedSpan span, List spans,
        LayoutContext context)
    {
        // Unlike the cost methods, this tests only the spacing, not the active flag.
        if (spacing <= 0)  return;

        boolean horz = span.isHorizontal();
        double extent = (horz)? sourceBox.getWidth() : sourceBox.getHeight();

        // A source no longer than twice the spacing along the span's direction has no corner-free
        // stretch to offer.
        if (extent <= 2 * spacing) return;

        LayerNode from = step.getCell();

        // Applies the same entering rule as computeCosts: the step must go from a cell outside the
        // source into one overlapping it.
        if (overlapsNode(sourceBox, from) ||
            !overlapsNode(sourceBox, next))  return;

        // Clips the span to the inset bounds. For bounds 15 to 55 and a span from 0 to 30, the
        // added span runs from 15 to 30 at the same position and direction.
        double min = Math.max(
            span.getMin(), (horz)? xMin : yMin);
        double max = Math.min(
            span.getMax(), (horz)? xMax : yMax);

        if (min < max)
        {
            // Add it!

            spans.add(new DirectedSpan(
                min, max, span.getPosition(), horz));
        }
    }


    /**
     * True when the cell's box and the node rectangle overlap, with the node widened by 0.000001
     * on each side, so a cell that only touches an edge of the node still counts.
     */
    private static boolean overlapsNode(
        Rect node, LayerNode cell)
    {
        return node.getY() - 0.000001 < cell.getMaxY() &&
               node.getX() - 0.000001 < cell.getMaxX() &&
               cell.getMinY() < node.getY() + node.getHeight() + 0.000001 &&
               cell.getMinX() < node.getX() + node.getWidth() + 0.000001;
    }
}
