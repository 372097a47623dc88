package layout;

import app.reflect.Edge;
import app.reflect.NodeList;
import app.reflect.WireListNode;

import java.util.Collection;
import java.util.Iterator;

final class CandidateChooser implements Chooser {

	/**
	 * A list of remaining candidates.
	 */
    NodeList candidates;

	/** The owning context. */
	private final Context context;

	/**
	 * Initializes a chooser.
	 * @param slots a Collection of slots.
	 */
	CandidateChooser(Context context, Collection slots) {
		this.context = context;
		this.candidates = new NodeList();
		for (Iterator i = slots.iterator(); i.hasNext();) {
            // Counts are decremented on these new Slot instances, not on the ones in the
            // collection passed in.
            candidates.add(new Slot((Slot) i.next()));
		}
		// Sorting once here makes takeNext return the first slot in Context.ORDER.
		candidates.sort(Context.ORDER);
	}

    public Candidate takeNext() {
		if (candidates.isEmpty()) {
			throw new IllegalStateException("No candidates left");
		}
        Slot slot = (Slot) candidates.first().getValue();
		// A slot may be handed out count times and is dropped once its count reaches zero or less.
		--slot.count;
		if (slot.count <= 0) {
			candidates.removeCell(candidates.firstCell());
		}
		return slot;
	}

	public Candidate takeBestFor(Edge edge, boolean tail, int side) {
		if (candidates.isEmpty()) {
			throw new IllegalStateException("No candidates left");
		}
		// Only slots whose criterion accepts the side are rated. The highest rate wins and ties keep
		// the earlier slot. If no slot accepts the side, this throws even though slots remain.
		double best = -Double.MAX_VALUE;
        WireListNode bestNode = null;
        for (WireListNode i = candidates.firstCell(); i != null; i = i.next()) {
            Slot slot = (Slot) i.getInfo();

			if (slot.criterion.accepts(side)) {
                double value = context.rate(slot, edge, tail);
				if (value > best) {
					best = value;
					bestNode = i;
				}
			}

		}

		if (bestNode == null) {
			throw new IllegalStateException("No candidates left");
		}
        Slot slot = (Slot) bestNode.getInfo();
		--slot.count;
		if (slot.count <= 0) {
			candidates.removeCell(bestNode);
		}
		return slot;
	}

    public Candidate takeBestWithin(Edge edge, boolean head,
            double left, double right, int side) {
		if (candidates.isEmpty()) {
			throw new IllegalStateException("No candidates left");
		}
		double bestOffset = Double.MAX_VALUE;
        WireListNode bestNode = null;
        for (WireListNode i = candidates.firstCell(); i != null; i = i.next()) {
            Slot slot = (Slot) i.getInfo();
			if (slot.criterion.accepts(side)) {
                double value = context.measure(slot, edge, head, left, right);
				// The smallest positive measure wins. The first slot with a measure of zero or
				// less ends the search.
				if (value > 0) {
					if (value < bestOffset) {
						bestOffset = value;
						bestNode = i;
					}
				} else {
					// a value that is not positive is taken at once
					bestNode = i;
					break;
				}
			}
		}
		if (bestNode == null) {
			throw new IllegalStateException("No candidates left");
		}
        Slot slot = (Slot) bestNode.getInfo();
		--slot.count;
		if (slot.count <= 0) {
			candidates.removeCell(bestNode);
		}
		return slot;
	}

}
