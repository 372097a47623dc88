/*
 * Tests PendingLayout, which lets a wrapped layout see only the nodes marked through the
 * Defaults.DEFAULT_KEY provider and afterwards brings the unmarked nodes and their edges back
 * unchanged. all gathers every node and edge on the board so the test can check that nothing is
 * lost.
 */
package layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.binding.Maps;
import app.layout.placer.TreeLayout;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.IntNodeMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PendingLayoutTest {

	private static Set<Object> all(Board b) {
		Set<Object> s = new HashSet<>();
		for (NodeCursor c = b.nodes(); c.ok(); c.next()) s.add(c.node());
		for (EdgeCursor c = b.edges(); c.ok(); c.next()) s.add(c.edge());
		return s;
	}

	@Test
	void aTreeLayoutSeesOnlyTheMarkedNodesAndTheRestComesBack() {
		Board b = new Board();
		Node r = b.createNode(), a = b.createNode(), c = b.createNode(), d = b.createNode();
		Edge ra = b.createEdge(r, a), rc = b.createEdge(r, c), ad = b.createEdge(a, d), cd = b.createEdge(c, d);
		// d is placed at (500,500) so the test can show that the layout left it where it was.
		b.setLocation(d, 500, 500);
		IntNodeMap marked = Maps.createNodeMap();
		marked.setBool(r, true);
		marked.setBool(a, true);
		marked.setBool(c, true);
		// The marked map tells the stage which nodes take part: r, a and c, but not d.
		b.addDataProvider(Defaults.DEFAULT_KEY, marked);
		TreeLayout tree = new TreeLayout();
		// d has two parents: the whole board is no tree, the marked part is
		assertFalse(tree.canLayout(b));
		PendingLayout stage = new PendingLayout(tree);
		// With d hidden, the remaining part r to a and c is a tree, so the wrapped layout accepts
		// it.
		assertTrue(stage.canLayout(b));
		stage.doLayout(b);
		assertTrue(b.getY(a) > b.getY(r));
		assertNotEquals(b.getX(a), b.getX(c));
		assertEquals(500, b.getX(d));
		assertEquals(500, b.getY(d));
		// After the layout, the board again holds all four nodes and all four edges.
		assertEquals(Set.of(r, a, c, d, ra, rc, ad, cd), all(b));
	}
}
