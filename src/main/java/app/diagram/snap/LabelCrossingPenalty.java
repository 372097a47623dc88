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
     * Fills the costs with the crossing penalty of the given label, if that
     * penalty is positive.
     * 
     * @param path
     *            the path node to which this cost is applied.
     * @param label
     *            the label for which the costs are computed.
     * @param exits
     *            the exits.
     * @param entries
     *            the entries.
     * @param costs
     *            the array to which the computed costs are stored.
     * @param solution
     *            the solution array.
     */
    // Override
    void computeCosts(PathNode path, LayerNode label, DirectedSpan[] exits,
            BendType[] entries, double[] costs, double[] solution) {
        long key = KEY_SEED ^ 0x727c5ed713c6L;

        double penalty = computePenalty(label);
        trace("punish node label crossing", penalty, false);

        // When the penalty is 0 the costs array is left as it was, not zeroed.
        if (penalty > 0) {
            Arrays.fill(costs, penalty);
        }
    }

    /**
     * Computes the crossing penalty in the given label.
     * 
     * @param label
     *            the label to check for crossing information.
     * @return the penalty for the found crossings.
     */
    @SuppressWarnings("unchecked")
    private double computePenalty(LayerNode label) {
        if (!enabled) {
            return 0;
        }

        double penalty = 0;

        // Every element must be a Double, otherwise the cast below fails. Each element adds value
        // times weight, so 2.0 at weight 10 adds 20.
        List sizes = (List) label.getAttribute(AttributeKeys.LABELS);

        // A label with no crossing values costs nothing.
        if (sizes == null || sizes.size() == 0) {
            return 0;
        }

        for (Iterator it = sizes.iterator(); it.hasNext();) {
            Double xlabel = (Double) it.next();
            penalty += xlabel.doubleValue() * weight;

            if (Flags.ACTIVE) {
                break;
            }
        }
        return penalty;
    }
}
