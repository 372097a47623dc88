/*
 * Checks Profile, which keeps segments of edges sorted by position within its bounds, each with a
 * low and high extent. Tests cover adding, finding, moving and removing segments, estimates keyed
 * by position, extra segments used for blocking tests, crossing counts, and a sweep that feeds
 * Endpoint events of several profiles into an OrderedIndex. A helper renders the segment order as
 * a string so one assert checks both order and positions.
 */
package app.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.Edge;
import app.reflect.ListCursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import layout.Board;
import org.junit.jupiter.api.Test;

class ProfileTest {

    private final Board board = new Board();
    private final Edge a = edge(), b = edge(), c = edge();

    private Edge edge() {
        return board.createEdge(board.createNode(), board.createNode());
    }

    /**
     * Each segment becomes its edge letter and integer position, for example "b2 a5 c5"; an empty
     * profile gives "".
     */
    private String order(Profile p) {
        StringBuilder sb = new StringBuilder();
        for (ListCursor it = p.segmentIterator(); it.hasNext(); it.advance()) {
            Segment s = (Segment) it.next();
            sb.append(s.edge == a ? 'a' : s.edge == b ? 'b' : 'c').append((int) s.position).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void segmentsStaySortedThroughAddMoveAndRemove() {
        Profile p = new Profile(0, 10, 0, 100, true);
        // Given 30 and -10, the stored extent is 0 to 30, as the asserts on sa show.
        p.addSegment(a, 5, 30, -10);
        p.addSegment(b, 2, 0, 100);
        p.addSegment(c, 5, 0, 200);
        p.addSegment(a, 5, 1, 2);      // same edge at the same position: kept as it was
        p.addSegment(b, 11, 0, 1);     // outside the bounds
        // Entries at equal positions keep insertion order (a before c), the second a at 5 is not
        // added, and b at 11 falls outside the bounds.
        assertEquals("b2 a5 c5", order(p));
        Segment sa = p.findSegment(a, true);
        assertEquals(0, sa.low);
        assertEquals(30, sa.high);
        assertNull(p.findSegment(a, false));
        assertSame(p.findSegment(c, false), p.findLastSegment(c));

        // Moving re-sorts: a at 1 goes first, then at 7 goes last, which also shifts the minimum
        // position to 2 and the maximum to 7.
        p.moveSegment(sa, 1);
        assertEquals("a1 b2 c5", order(p));
        p.moveSegment(sa, 7);
        assertEquals("b2 c5 a7", order(p));
        assertEquals(2, p.minPosition());
        assertEquals(7, p.maxPosition());
        p.removeSegment(c, 5, true);
        p.removeSegmentAt(2, false);
        p.removeSegmentObject(sa);
        assertEquals("", order(p));
    }

    @Test
    void movingDownDropsTheMovedSegmentsOldEntryNotAnotherOfItsEdge() {
        Profile p = new Profile(0, 10, 0, 100, true);
        p.addSegment(b, 0, 0, 1);
        p.addSegment(a, 3, 0, 1);
        p.addSegment(c, 4, 0, 1);
        p.addSegment(a, 5, 0, 1);
        // Only the a entry that was at 5 moves to 1; the a at 3 stays.
        p.moveSegment(p.findLastSegment(a), 1);
        assertEquals("b0 a1 a3 c4", order(p));
        // onto the edge's own entry: the moved one merges into it, as when moving up
        p.moveSegment(p.findLastSegment(c), 3);
        p.addSegment(c, 6, 0, 1);
        p.moveSegment(p.findLastSegment(c), 3);
        assertEquals("b0 a1 a3 c3", order(p));
    }

    @Test
    void estimatesExtrasAndTracks() {
        Profile p = new Profile(0, 10, 0, 100, false);
        p.addEstimate(4, 1, true);
        p.addEstimate(4, 2, true);
        p.addEstimate(4, 3, false);
        p.removeEstimate(4);
        assertEquals(1, p.estimateCount(true));
        assertEquals(0, p.estimateCount(false));
        assertEquals(2, ((Estimate) p.getEstimates(true).get(0)).value);
        p.clearEstimates(true);
        assertEquals(0, p.estimateCount(true));

        p.addExtra(new Segment(a, 50, -5, 8));     // extent clipped to [0, 8]
        p.addExtra(new Segment(b, 500, 2, 8));     // position outside [0, 100]
        // The extra of a at 50 blocks b from 0, but not a itself, not from 9 (past its extent of
        // 8), and nothing blocks at 40.
        assertTrue(p.hasBlocking(0, 50, b));
        assertFalse(p.hasBlocking(5, 50, a));
        assertFalse(p.hasBlocking(9, 50, b));
        assertFalse(p.hasBlocking(5, 40, b));
        p.clearExtras();
        assertFalse(p.hasBlocking(5, 50, b));

        p.addSegment(a, 1, 0, 1);
        p.addSegment(b, 1, 0, 1);
        p.addSegment(c, 3, 0, 1);
        p.addSegment(b, 0, 0, 1);
        // With a and b at 1, c at 3 and a second b at 0, countCrossings with no limits reports 3.
        assertEquals(3, p.countCrossings(null, null));
    }

    @Test
    void sweepOverEndpointsKeepsTheActiveProfiles() {
        Profile left = new Profile(0, 4, 0, 1, true), right = new Profile(4, 9, 0, 1, true),
                mid = new Profile(2, 6, 0, 1, true);
        List events = new ArrayList();
        for (Profile p : Arrays.asList(left, right, mid)) {
            events.add(new Endpoint((byte) 3, p.getLowerBound(), p));
            events.add(new Endpoint((byte) 4, p.getUpperBound(), p));
        }
        events.sort(null);
        OrderedIndex active = new OrderedIndex();
        List<ProfileSample> samples = new ArrayList<>();
        for (Object o : events) {
            Endpoint e = (Endpoint) o;
            if (e.getType() == 3) active.add(e.getSegment()); else active.remove(e.getSegment());
            for (Iterator i = active.iterator(); i.hasNext(); ) {
                samples.add(new ProfileSample((Profile) i.next(), e.getX()));
            }
        }
        // at x = 4 the left profile ends before the right one starts
        assertEquals(0, active.size());
        assertEquals(List.of(left, left, mid, mid, mid, right, right),
                samples.stream().map(s -> s.profile).toList());
        assertEquals(List.of(0.0, 2.0, 2.0, 4.0, 4.0, 4.0, 6.0),
                samples.stream().map(s -> s.position).toList());
    }
}
