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
	 * @param set a Collection of slots.
	 */
	CandidateChooser(Context context, Collection set) {
		this.context = context;
		this.candidates = new NodeList();
		for (Iterator i = set.iterator(); i.hasNext();) {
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
        Slot r = (Slot) candidates.first().getValue();
		// A slot may be handed out count times and is dropped once its count reaches zero or less.
		--r.count;
		if (r.count <= 0) {
			candidates.removeCell(candidates.firstCell());
		}
		return r;
	}

	public Candidate takeBestFor(Edge edge, boolean tail, int y) {
		if (candidates.isEmpty()) {
			throw new IllegalStateException("No candidates left");
		}
		// Only slots whose criterion accepts y are rated. The highest rate wins and ties keep the
		// earlier slot. If no slot accepts y, this throws even though slots remain.
		double best = -Double.MAX_VALUE;
        WireListNode bestNode = null;
        for (WireListNode i = candidates.firstCell(); i != null; i = i.next()) {
            Slot r = (Slot) i.getInfo();

			if (r.criterion.accepts(y)) {
                double value = context.rate(r, edge, tail);
				if (value > best) {
					best = value;
					bestNode = i;
				}
			}

		}

		if (bestNode == null) {
			throw new IllegalStateException("No candidates left");
		}
        Slot r = (Slot) bestNode.getInfo();
		--r.count;
		if (r.count <= 0) {
			candidates.removeCell(bestNode);
		}
		return r;
	}

    public Candidate takeBestWithin(Edge edge, boolean head,
            double left, double right, int y) {
		if (candidates.isEmpty()) {
			throw new IllegalStateException("No candidates left");
		}
		double bestOffset = Double.MAX_VALUE;
        WireListNode bestNode = null;
        for (WireListNode i = candidates.firstCell(); i != null; i = i.next()) {
            Slot r = (Slot) i.getInfo();
			if (r.criterion.accepts(y)) {
                double value = context.measure(r, edge, head, left, right);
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
        Slot r = (Slot) bestNode.getInfo();
		--r.count;
		if (r.count <= 0) {
			candidates.removeCell(bestNode);
		}
		return r;
	}

}
