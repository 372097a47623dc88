/*
 * Tests the view side of TableBoard: a data provider that shares one edge handler, a rendering
 * hint key, canvas painting, lines that draw an edge's layout, auto-scrolling during a drag,
 * detaching a GraphPanel from its boards, and the order in which MoveScheduler collects edges.
 * Several tests read package fields such as painter, timer, scroller, marked and pending directly,
 * so those fields must stay reachable from this package.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.SwingUtilities;
import app.diagram.snap.EdgeRouter;
import app.geom.Point;
import app.layout.placer.TreeLayout;
import app.reflect.Edge;
import app.reflect.Node;
import layout.NodePorts;
import org.junit.jupiter.api.Test;

class ViewTest {

    @Test
    void entryLookupHandsOutOneSharedHandlerForEdgesOnly() {
        TableBoard g = new TableBoard();
        Node a = g.createNode(), b = g.createNode();
        Edge e1 = g.createEdge(a, b), e2 = g.createEdge(b, a);
        // The provider returns one shared BaseCost for every edge and re-points its edge field on
        // each call, so a caller must finish with the handler before asking about the next edge.
        g.addDataProvider("handler", new EntryLookup(g, false));
        BaseCost handler = (BaseCost) g.getDataProvider("handler").get(e1);
        assertSame(e1, handler.edge);
        assertTrue(handler.flag1);
        assertFalse(handler.flag2);
        assertSame(handler, g.getDataProvider("handler").get(e2));
        assertSame(e2, handler.edge);
        // Keys that are not edges, null among them, give null; a null board already fails when the
        // lookup is constructed.
        assertNull(g.getDataProvider("handler").get(a));
        assertNull(g.getDataProvider("handler").get(null));
        assertThrows(NullPointerException.class, () -> new EntryLookup(null, true));
    }

    @Test
    void theGraphicsContextKeyTakesOnlyContextValues() {
        Graphics2D graphics = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();
        GraphicsContextValue value = new GraphicsContextValue(2);
        // The value survives Graphics2D.create, and since setRenderingHint rejects values the key
        // finds incompatible, a plain string throws IllegalArgumentException.
        graphics.setRenderingHint(GraphicsContextKey.KEY, value);
        assertSame(value, ((Graphics2D) graphics.create()).getRenderingHint(GraphicsContextKey.KEY));
        assertThrows(IllegalArgumentException.class, () -> graphics.setRenderingHint(GraphicsContextKey.KEY, "x"));
        assertEquals("Graphics context key", GraphicsContextKey.KEY.toString());
    }

    @Test
    void theCanvasPaintsTheGraphAndAPaintlessPainterDrawsNothing() {
        TableBoard g = new TableBoard();
        Node a = g.createNode(), b = g.createNode();
        g.setBounds(a, 0, 0, 20, 20);
        g.setBounds(b, 60, 0, 20, 20);
        NodeRealizer hidden = g.nodeRealizer(b);
        // b keeps its realizer but paints nothing, so its pixel stays fully transparent (0) while
        // a's pixel is painted.
        hidden.painter = new PaintlessNodePainter(hidden.painter);
        GraphPanel view = new GraphPanel();
        view.setGraph(g);
        // Centring at (40,10) on an 80 by 20 canvas is what places a's box at pixel x 0 and b's at
        // x 60 for the two reads below.
        view.setCenter(40, 10);
        view.getCanvas().setSize(80, 20);
        BufferedImage image = new BufferedImage(80, 20, BufferedImage.TYPE_INT_ARGB);
        view.getCanvas().paint(image.createGraphics());
        assertNotEquals(0, image.getRGB(0, 5));
        assertEquals(0, image.getRGB(60, 5));
    }

    /**
     * Collects the first coordinate pair of each path segment, which for straight segments is the
     * point the line passes through.
     */
    private static List<Point2D> drawn(LineView line) {
        List<Point2D> points = new ArrayList<>();
        double[] point = new double[6];
        for (PathIterator it = line.getPath().getPathIterator(null); !it.isDone(); it.next()) {
            it.currentSegment(point);
            points.add(new Point2D.Double(point[0], point[1]));
        }
        return points;
    }

    @Test
    void aLayoutOnATableBoardIsWhatItsLinesDrawEvenReversedAndABendOnALineIsInTheLayout() {
        TableBoard g = new TableBoard();
        Node root = g.createNode(), a = g.createNode(), b = g.createNode();
        g.createEdge(root, a);
        Edge edge = g.createEdge(root, b);
        // Tree layout then edge routing; the expected points below take the source and target
        // points as offsets from the end nodes' centres, and the bends as absolute positions.
        new TreeLayout().doLayout(g);
        new EdgeRouter().route(g);
        NodePorts layout = g.getEdgeLayout(edge);
        int bends = layout.getBends().size();
        assertTrue(bends > 0);
        List<Point2D> expected = new ArrayList<>();
        expected.add(new Point2D.Double(g.getCenterX(root) + layout.getSourcePoint().x, g.getCenterY(root) + layout.getSourcePoint().y));
        for (Point p : layout.getBends()) {
            expected.add(new Point2D.Double(p.x, p.y));
        }
        expected.add(new Point2D.Double(g.getCenterX(b) + layout.getTargetPoint().x, g.getCenterY(b) + layout.getTargetPoint().y));
        assertEquals(expected, drawn(g.edgeRealizer(edge)));
        // Reversing the edge and its layout together makes the line draw the same points in
        // reverse order.
        g.reverseEdge(edge);
        layout.reverse();
        Collections.reverse(expected);
        assertEquals(expected, drawn(g.edgeRealizer(edge)));
        ((BendableLine) g.edgeRealizer(edge)).addPoint(5, 7, null, 0);
        // A point added on the line is written through to the layout, appended at index bends with
        // y 7.
        assertEquals(bends + 1, layout.getBends().size());
        assertEquals(7, layout.getBends().get(bends).y);
    }

    @Test
    void aDragNearTheEdgeScrollsTheViewOnEachTimerTick() throws Exception {
        GraphPanel view = new GraphPanel();
        Canvas canvas = view.getCanvas();
        canvas.setSize(100, 100);
        // With zoom 2.5, a drag at x 95 on a 100-wide canvas lies near the right border, which
        // starts the scroll timer.
        view.setZoom(2.5);
        ScrollMode mode = new ScrollMode(view);
        List<MouseEvent> drags = new ArrayList<>();
        canvas.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                drags.add(e);
            }
        });
        // The drag, timer checks and release run on the Swing event thread, where Swing timers
        // deliver their ticks.
        SwingUtilities.invokeAndWait(() -> {
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 1, InputEvent.BUTTON1_DOWN_MASK, 95, 50, 1, false, MouseEvent.BUTTON1));
            assertTrue(mode.timer.isRunning());
            assertSame(mode.scroller, mode.timer.getActionListeners()[0]);
            mode.timer.stop();
            // The timer is stopped and one tick is fired by hand with time 777, so exactly one
            // extra drag is dispatched, repeating x 95 and button 1 with that timestamp and moving
            // the centre to (2,0).
            mode.scroller.actionPerformed(new ActionEvent(mode.timer, ActionEvent.ACTION_PERFORMED, null, 777, 0));
            // Releasing the mouse stops the timer.
            mode.mouseReleased(drags.get(1));
            assertFalse(mode.timer.isRunning());
        });
        assertEquals(2, view.getCenter().getX());
        assertEquals(0, view.getCenter().getY());
        assertEquals(2, drags.size());
        assertEquals(777, drags.get(1).getWhen());
        assertEquals(95, drags.get(1).getX());
        assertEquals(MouseEvent.BUTTON1, drags.get(1).getButton());
    }

    @Test
    void aDetachedPanelNoLongerListensAndIsNoLongerTheCurrentView() {
        Set<Object> listeners = new HashSet<>();
        TableBoard g = new TableBoard() {
            public void addListener(Object l) {
                super.addListener(l);
                listeners.add(l);
            }

            public void removeListener(Object l) {
                super.removeListener(l);
                listeners.remove(l);
            }
        };
        TableBoard other = new TableBoard();
        GraphPanel view = new GraphPanel(), second = new GraphPanel();
        view.setGraph(g);
        // After switching to other, g still holds the panel as its only listener; detach removes
        // it there, clears g's current view, leaves second as other's current view and sets the
        // panel's graph to null.
        view.setGraph(other);
        second.setGraph(other);
        assertEquals(Set.of(view), listeners);
        view.detach();
        assertTrue(listeners.isEmpty());
        assertNull(g.getCurrentView());
        assertSame(second, other.getCurrentView());
        assertNull(view.getGraph());
    }

    @Test
    void theMoveSchedulerStepsThroughTheOutEdgesLeadingToTheRootOrMarkedNodes() {
        TableBoard g = new TableBoard();
        Node root = g.createNode(), source = g.createNode(), node = g.createNode(), marked = g.createNode(), plain = g.createNode(), member = g.createNode();
        Edge toRoot = g.createEdge(node, root), toPlain = g.createEdge(node, plain), loop = g.createEdge(node, node);
        Edge back = g.createEdge(node, source), toMarked = g.createEdge(node, marked), toMember = g.createEdge(node, member);
        // Edges from node qualify when they lead to the root, to a marked node, or to a node the
        // function maps to the root; the plain target, the self loop and the edge back to the
        // marked source are left out, and the list keeps the order the edges were created in.
        MoveScheduler scheduler = new MoveScheduler(root, n -> n == member ? root : n);
        scheduler.marked.set(marked.index());
        scheduler.marked.set(source.index());
        PendingMoveIterator task = new PendingMoveIterator(scheduler, source, node);
        // Each of the two steps returns false, and together they queue only toRoot into pending.
        assertFalse(task.step());
        assertFalse(task.step());
        assertEquals(List.of(toRoot), new ArrayList<>(scheduler.pending));
        scheduler.pending.clear();
        // moves returns the whole list at once and leaves pending empty.
        assertEquals(List.of(toRoot, toMarked, toMember), scheduler.moves(source, node));
        assertTrue(scheduler.pending.isEmpty());
    }
}
