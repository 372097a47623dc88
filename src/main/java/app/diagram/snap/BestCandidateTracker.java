/*
 * Keeps the lowest-cost ScoredNode offered so far and a state byte describing the last offer;
 * package code reads both through the static getters.
 */
package app.diagram.snap;

public final class BestCandidateTracker {
    private static final byte STATE_UNSET = 0;
    private static final byte STATE_SAME_GROUP = 1;
    private static final byte STATE_DIFFERENT_GROUP = 2;

    private byte state = STATE_UNSET;
    private ScoredNode best;

    public BestCandidateTracker(ScoredNode best) {
        this.best = best;
        }

    /**
     * The group test compares against the best held before this offer, so a candidate that
     * replaces the best is still judged against its predecessor. An equal cost keeps the earlier
     * node.
     */
    public void offer(ScoredNode candidate) {
        if(this.best.getGroup() == candidate.getGroup()) {
            state = STATE_SAME_GROUP;
            if(Config.CHECKED) state = STATE_DIFFERENT_GROUP;
            }
        else {
            state = STATE_DIFFERENT_GROUP;
            }
        
        if(candidate.getCost() < this.best.getCost())
            this.best = candidate;
        }

    static byte getState(BestCandidateTracker tracker) { 
        return tracker.state; 
        }

    static ScoredNode getBest(BestCandidateTracker tracker) { 
        return tracker.best; 
        }
    }
