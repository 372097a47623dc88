package layout;

/**
 * Something ordered by its {@link Criterion}.
 */
interface Ranking {

	Criterion getCriterion();
}
