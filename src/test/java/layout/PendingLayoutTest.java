package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.binding.Maps;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PendingLayoutTest {

	/** Moves every node it sees to y = 50 and notes the edges it sees. */
	private static final class Shift implements Defaults {
		final List<Edge> seen = new ArrayList<>();

		public boolean canLayout(Board graph) {
			return graph.edges().ok();
		}

		public void doLayout(Board graph) {
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) graph.setLocation(nc.node(), 0, 50);
			for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) seen.add(ec.edge());
		}
	}

	private static List<Object> all(Board b) {
		List<Object> l = new ArrayList<>();
		for (NodeCursor c = b.nodes(); c.ok(); c.next()) l.add(c.node());
		for (EdgeCursor c = b.edges(); c.ok(); c.next()) l.add(c.edge());
		return l;
	}

	@Test
	void onlyTheMarkedNodesAreLaidOutAndTheRestComesBack() {
		Board b = new Board();
		Node a = b.createNode(), c = b.createNode(), d = b.createNode();
		Edge ac = b.createEdge(a, c), cd = b.createEdge(c, d);
		IntNodeMap marked = Maps.createNodeMap();
		marked.setBool(a, true);
		marked.setBool(c, true);
		b.addDataProvider(Defaults.DEFAULT_KEY, marked);
		Shift core = new Shift();
		PendingLayout stage = new PendingLayout(core);
		assertTrue(stage.canLayout(b));
		stage.doLayout(b);
		assertEquals(List.of(ac), core.seen);
		assertEquals(50, b.getY(a));
		assertEquals(50, b.getY(c));
		assertEquals(0, b.getY(d));
		assertEquals(Set.of(a, c, d, ac, cd), Set.copyOf(all(b)));

		marked.setBool(c, false);
		assertFalse(stage.canLayout(b));
		assertEquals(5, all(b).size());
	}
}
