/*
 * Tests three registries reached through TableBoard's classes: the label model that puts labels
 * onto node and edge realizers, GenericNodeRealizer's registry of named configuration maps, and
 * RouteManager's registry of route profiles. Each test builds a small board, registers something,
 * checks the lookups and the IllegalArgumentException cases, and then removes what it added. The
 * two registries come from static getters, so a name left behind could still be present in a later
 * test.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.reflect.Edge;
import app.reflect.Node;
import geometry.LabelSize;
import layout.EdgeLabel;
import layout.LabelModel;
import layout.NodeLabel;
import org.junit.jupiter.api.Test;

class RegistryTest {

    @Test
    void theLabelModelOfATableBoardCreatesAddsAndRemovesLabels() {
        TableBoard g = new TableBoard();
        Node a = g.createNode(), b = g.createNode();
        Edge e = g.createEdge(a, b);
        LabelModel model = g.getLabelModel();
        assertSame(g, model.getOwner());
        // createNodeLabel only builds a label bound to a's realizer; the realizer holds no label
        // until addNodeLabel runs, as the count of 0 below shows.
        NodeLabel label = model.createNodeLabel(a, new LabelSize(10, 4));
        NodeRealizer realizer = g.nodeRealizer(a);
        assertSame(realizer, ((NodeLabelLayout) label).getRealizer());
        assertEquals(0, realizer.labelCount());
        model.addNodeLabel(a, label);
        assertSame(label, realizer.getLabel(0));
        // Adding the same label a second time is refused with an IllegalArgumentException rather
        // than storing it twice.
        assertEquals("NodeLabelLayout already added!", assertThrows(IllegalArgumentException.class, () -> model.addNodeLabel(a, label)).getMessage());
        model.removeNodeLabel(a, label);
        assertEquals(0, realizer.labelCount());
        // A NodeLabel the model did not create is rejected by both add and remove, and the remove
        // message ends with the label type the model expects.
        NodeLabel foreign = new NodeLabel() { };
        assertThrows(IllegalArgumentException.class, () -> model.addNodeLabel(a, foreign));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> model.removeNodeLabel(a, foreign)).getMessage().endsWith(" is not instance of y.view.NodeLabel"));

        // Edge labels go through the same create, add, duplicate refusal and remove cycle, read
        // back through edgeRealizer.
        EdgeLabel edgeLabel = model.createEdgeLabel(e, new LabelSize(10, 4));
        model.addEdgeLabel(e, edgeLabel);
        assertSame(edgeLabel, g.edgeRealizer(e).getLabel(0));
        assertEquals("EdgeLabelLayout already added!", assertThrows(IllegalArgumentException.class, () -> model.addEdgeLabel(e, edgeLabel)).getMessage());
        model.removeEdgeLabel(e, edgeLabel);
        assertEquals(0, g.edgeRealizer(e).labelCount());
        assertThrows(IllegalArgumentException.class, () -> model.removeEdgeLabel(e, new EdgeLabel() { }));
    }

    @Test
    void namedConfigurationsAreAppliedToGenericNodeRealizersAndRefreshTheirLines() {
        RealizerConfigRegistry registry = GenericNodeRealizer.getRegistry();
        TableBoard g = new TableBoard();
        Node a = g.createNode(), b = g.createNode();
        // Two 20 by 20 nodes with centres at (10,10) and (110,10), so the line first runs flat
        // between them with bounds (10, 10, 100, 0).
        g.setBounds(a, 0, 0, 20, 20);
        g.setBounds(b, 100, 0, 20, 20);
        LineView line = g.edgeRealizer(g.createEdge(a, b));
        GenericNodeRealizer realizer = (GenericNodeRealizer) g.nodeRealizer(a);
        List<NodeRealizer> visited = new ArrayList<>();
        EdgeConfig edgeConfig = new EdgeConfig() { };
        Map map = registry.createConfigMap();
        // The listener records each realizer it is called for and grows that realizer to 60 by 60
        // at the origin, which moves a's centre to (30,30).
        map.put(NodeRealizerListener.class, (NodeRealizerListener) r -> {
            visited.add(r);
            r.setFrame(0, 0, 60, 60);
        });
        map.put(EdgeConfig.class, edgeConfig);
        registry.addConfiguration("C", map);
        assertTrue(registry.getConfigNames().contains("C"));
        assertSame(edgeConfig, registry.getImplementation("C", EdgeConfig.class));
        // Lookups answer null for a type missing from the map and for an unknown name, without
        // throwing.
        assertNull(registry.getImplementation("C", TextConfig.class));
        assertNull(registry.getImplementation("none", EdgeConfig.class));
        assertEquals(new Rectangle2D.Double(10, 10, 100, 0), line.getPath().getBounds2D());
        // Setting the same configuration twice calls the listener only once, as the visited list
        // shows.
        registry.setRealizerConfig(realizer, "C");
        registry.setRealizerConfig(realizer, "C");
        assertEquals(List.of(realizer), visited);
        // The line has been refreshed to the new centre: from (30,30) to (110,10) gives x 30 to
        // 110 and y 10 to 30.
        assertEquals(new Rectangle2D.Double(30, 10, 80, 20), line.getPath().getBounds2D());
        assertEquals("Given configuration for GenericNodeRealizer does not exist: \"none\"",
                assertThrows(IllegalArgumentException.class, () -> registry.setRealizerConfig(realizer, "none")).getMessage());
        // A value that is not of its key's type makes addConfiguration fail with
        // ClassCastException.
        map.put(TextConfig.class, edgeConfig);
        assertThrows(ClassCastException.class, () -> registry.addConfiguration("D", map));
        registry.removeConfiguration("C");
        assertFalse(registry.getConfigNames().contains("C"));
    }

    @Test
    void routeProfilesAreRegisteredAndBoundToARouteManager() {
        ProfileRegistry registry = RouteManager.getProfileRegistry();
        // buildDefaultClasses returns a prefilled map whose H.class entry the test expects to be a
        // DefaultBendHandler.
        Map map = registry.buildDefaultClasses();
        assertInstanceOf(DefaultBendHandler.class, map.get(H.class));
        // An empty map fails with the PathCalculator message, while a map holding only a b5 entry
        // fails with the BendHandler message, so that entry is checked first.
        assertEquals("Need PathCalculator instance!", assertThrows(IllegalArgumentException.class, () -> registry.register("Q", new HashMap())).getMessage());
        assertEquals("Need BendHandler instance!", assertThrows(IllegalArgumentException.class, () -> registry.register("Q", Map.of(b5.class, new DefaultPathCalculator()))).getMessage());
        List<RouteManager> initialized = new ArrayList<>();
        // The k3 entry records each manager it is applied to, and the b5 entry counts its calls
        // before delegating to PathBuilder.buildStraight.
        map.put(k3.class, (k3) initialized::add);
        int[] calls = {0};
        map.put(b5.class, (b5) (line, path, s, t) -> {
            calls[0]++;
            return PathBuilder.buildStraight(line, path, s, t);
        });
        registry.register("P", map);
        assertTrue(registry.getProfileNames().contains("P"));
        assertSame(map.get(H.class), registry.get("P", H.class));
        assertNull(registry.get("P", jd.class));

        TableBoard g = new TableBoard();
        Node a = g.createNode(), b = g.createNode();
        g.setBounds(b, 100, 0, 30, 30);
        Edge e = g.createEdge(a, b);
        RouteManager manager = new RouteManager();
        g.setEdgeRealizer(e, manager);
        // Before binding, the manager already draws a path 100 wide without going through the
        // counting entry.
        assertEquals(100, g.edgeRealizer(e).getPath().getBounds2D().getWidth());
        // Binding twice still runs the k3 entry only once.
        registry.bind(manager, "P");
        registry.bind(manager, "P");
        assertEquals(List.of(manager), initialized);
        // Asking for the path after binding goes through the b5 entry exactly once.
        g.edgeRealizer(e).getPath();
        assertEquals(1, calls[0]);
        // An unknown profile name throws an exception with no message, unlike the configuration
        // registry's quoted name.
        assertNull(assertThrows(IllegalArgumentException.class, () -> registry.bind(manager, "none")).getMessage());
        registry.unregister("P");
        assertFalse(registry.getProfileNames().contains("P"));
    }
}
