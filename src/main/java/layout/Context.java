package layout;

import app.reflect.Edge;
import app.reflect.Node;

import java.util.Collection;
import java.util.Comparator;

/**
 * Judges a node's port candidates for an edge end. A candidate's criterion gives its side by type
 * (1 north, 2 south, 4 east, else west), its offset from the node centre (bound in x, value in y)
 * and its priority.
 */
class Context {

	/** Priority first, then side (north, south, east, west), each side clockwise. */
	static final Comparator ORDER = new CandidateComparator(null);

	private final Board board;

	Context(Board board) {
		this.board = board;
	}

	/** A chooser over copies of the given slots. */
	Chooser createChooser(Collection slots) {
		return new CandidateChooser(this, slots);
	}

	/**
	 * The nearer the candidate at the edge's source (tail) or target end lies to the centre of the
	 * other end, the higher the rate.
	 */
	double rate(Slot slot, Edge edge, boolean tail) {
		Node at = tail ? edge.source() : edge.target();
		Node other = edge.opposite(at);
		return -Math.hypot(board.getCenterX(at) + slot.criterion.getBound() - board.getCenterX(other),
				board.getCenterY(at) + slot.criterion.getValue() - board.getCenterY(other));
	}

	/**
	 * How far the candidate at the edge's target (head) or source end lies outside [left, right]
	 * along its side: x on the north and south sides, y otherwise; zero or less when inside.
	 */
	double measure(Slot slot, Edge edge, boolean head, double left, double right) {
		Node at = head ? edge.target() : edge.source();
		int type = slot.criterion.getType();
		double p = type == 1 || type == 2 ? board.getCenterX(at) + slot.criterion.getBound()
				: board.getCenterY(at) + slot.criterion.getValue();
		return Math.max(left - p, p - right);
	}
}
