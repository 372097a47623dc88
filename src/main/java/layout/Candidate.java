package layout;

/**
 * A port candidate handed out by a {@link Chooser}.
 */
interface Candidate extends Ranking {
}
