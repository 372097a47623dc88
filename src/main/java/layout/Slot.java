package layout;

/**
 * A port candidate that may be handed out count times.
 */
class Slot implements Candidate {

	final Criterion criterion;
	int count;

	Slot(Criterion criterion, int count) {
		this.criterion = criterion;
		this.count = count;
	}

	Slot(Slot slot) {
		this(slot.criterion, slot.count);
	}

	public Criterion getCriterion() {
		return criterion;
	}
}
