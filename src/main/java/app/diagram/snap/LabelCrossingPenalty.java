package app.diagram.snap;

import app.table.KeyRegistry;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A cost punishing node label crossings.
 * 
 */
class LabelCrossingPenalty extends PenaltyBase {

    /**
     * The weight applied to each crossing value of a label.
     */
    private double weight;

    /**
     * Flag to indicate if the penalty is being used.
     */
    private boolean enabled;

    private static final long KEY_SEED = KeyRegistry.combine(-2188429559623588940L, -7540829213948728657L,
            null).advance(269028754302770L);

    /**
     * Sets up this cost, reading the weight from the label settings.
     * 
     * @param context
     *            the context of the current layout operation.
     */
    // Override
    protected void prepare(LayoutContext context) {
        super.prepare(context);

        // The weight is read once per prepare(). Settings changed afterwards take effect only at
        // the next prepare().
        this.weight = getGraphLayer().getGraph().getLabelSettings()
                .getLabelPenalty();

        // The setter never stores a negative value, so only a label penalty of 0 disables this
        // cost.
        this.enabled = weight > 0;
    }

    /**
     * Fills the costs with the label crossing penalty of the given cell, if that
     * penalty is positive.
     * 
     * @param path
     *            the path node to which this cost is applied.
     * @param cell
     *            the cell for which the costs are computed.
     * @param spans
     *            the entry spans of the moves.
     * @param bends
     *            the bends of the moves.
     * @param costs
     *            the array to which the computed costs are stored.
     * @param limits
     *            the cost limits.
     */
    // Override
    void computeCosts(PathNode path, LayerNode cell, DirectedSpan[] spans,
            BendType[] bends, double[] costs, double[] limits) {
        long key = KEY_SEED ^ 0x727c5ed713c6L;

        double penalty = computePenalty(cell);
        trace("punish node label crossing", penalty, false);

        // When the penalty is 0 the costs array is left as it was, not zeroed.
        if (penalty > 0) {
            Arrays.fill(costs, penalty);
        }
    }

    /**
     * Computes the label crossing penalty in the given cell.
     * 
     * @param cell
     *            the cell to check for label crossing values.
     * @return the penalty for the found crossings.
     */
    @SuppressWarnings("unchecked")
    private double computePenalty(LayerNode cell) {
        if (!enabled) {
            return 0;
        }

        double penalty = 0;

        // Every element must be a Double, otherwise the cast below fails. Each element adds value
        // times weight, so 2.0 at weight 10 adds 20.
        List values = (List) cell.getAttribute(AttributeKeys.LABELS);

        // A cell with no label crossing values costs nothing.
        if (values == null || values.size() == 0) {
            return 0;
        }

        for (Iterator it = values.iterator(); it.hasNext();) {
            penalty += ((Double) it.next()).doubleValue() * weight;

            if (Flags.ACTIVE) {
                break;
            }
        }
        return penalty;
    }
}
