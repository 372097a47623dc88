package app.table;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import app.reflect.Graph;

/**
 * A view of a TableBoard: a Canvas that shows the graph around a centre point at a zoom. The
 * panel listens to each graph it shows until it is detached.
 */
public class GraphPanel extends JPanel {

    private final Canvas canvas = new Canvas(this);
    private final List<Graph> graphs = new ArrayList<>();
    private TableBoard graph;
    private double zoom = 1;
    private double centerX;
    private double centerY;

    public GraphPanel() {
        super(new BorderLayout());
        add(canvas);
    }

    /**
     * Shows graph: listens to it and becomes its current view.
     */
    public void setGraph(final TableBoard graph) {
        this.graph = graph;
        graph.addListener(this);
        graphs.add(graph);
        graph.setCurrentView(this);
        updateView();
    }

    public TableBoard getGraph() {
        return graph;
    }

    /**
     * Stops listening to every graph this panel showed, and stops being their current view.
     */
    public void detach() {
        final CrossingGraph detacher = new OwnerVisitor(this);
        for (Graph g : graphs) {
            detacher.visit(g);
        }
        graphs.clear();
        graph = null;
        updateView();
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Point2D getCenter() {
        return new Point2D.Double(centerX, centerY);
    }

    public void setCenter(final double x, final double y) {
        centerX = x;
        centerY = y;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(final double zoom) {
        this.zoom = zoom;
    }

    public void updateView() {
        canvas.repaint();
    }
}
