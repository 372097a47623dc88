/*
 * Orders Ranking objects by their criteria: by priority, then by type, then by a tie-breaker
 * chosen by the shared type, which is the bound for types 1 and 2 and the value otherwise.
 */
package layout;

import app.binding.Comparisons;

import java.util.Comparator;

/**
 * Compares {@link Ranking} entities based on their {@link Criterion}s.
 * 
 */
class CandidateComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Criterion c1 = ((Ranking) o1).getCriterion();
		Criterion c2 = ((Ranking) o2).getCriterion();

        int diff = Comparisons.compare(c1.getPriority(), c2.getPriority());
		if (diff != 0)
			return diff;

		int type = c1.getType();
        diff = Comparisons.compare(type, c2.getType());
		if (diff != 0)
			return diff;

        // Type 2 and every type other than 1 and 4 swap the arguments, so their order runs
        // opposite to that of types 1 and 4.
        if (type == 1)
            return Comparisons.compare(c1.getBound(), c2.getBound());
        else if (type == 2)
            return Comparisons.compare(c2.getBound(), c1.getBound());
        else if (type == 4)
            return Comparisons.compare(c1.getValue(), c2.getValue());
        else 
            return Comparisons.compare(c2.getValue(), c1.getValue());
	}

    private CandidateComparator() {}

	/**
	 * The token is not used.
	 */
	CandidateComparator(AccessToken token) {
		this();
	}

}
