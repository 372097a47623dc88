package app.diagram.snap;

import app.geom.Rect;
import java.util.List;

/**
 * Source of labels for nodes or regions.
 * 
 */
public interface NodeLabelSource {

    /**
     * Returns the list of labels for the given node.
     * 
     * @param node
     *            the node for which the labels are obtained.
     * @return a list with labels.
     */
    @SuppressWarnings("unchecked")
    List getLabelsFor(LayerNode node);

    /**
     * Returns a list of labels contained within the given rectangle.
     * 
     * @param rectangle
     *            the rectangle for which the labels are obtained.
     * @return a list with labels.
     */
    @SuppressWarnings("unchecked")
    List getLabelsIn(Rect rectangle);

    /**
     * Gets the whole region of this label source.
     * 
     * @return the region of this label source.
     */
    Rect getGraph();
}
