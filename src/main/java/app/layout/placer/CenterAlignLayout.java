package app.layout.placer;

import app.reflect.Edge;
import app.reflect.Node;
import java.awt.geom.Rectangle2D;
import java.util.List;
import layout.Board;
import layout.NodeLayout;

/** A style that aligns a node on the center of its parent.
 * The offset is the difference between the node's and the parent's
 * center coordinates.
 */

class CenterAlignLayout extends Style{

	protected void align(NodeBox nb,List targets,Rectangle2D bounds,double distance)
	{
		Node n = nb.getShape().getNode();
		// The node must have a parent edge; that edge's source is the parent.
		Edge parentEdge = LayoutGraph.findParentEdge(n,(Board)n.getGraph());
		Node parentNode = parentEdge.source();

		// Coordinates use the defaults for the box's direction.
		LayoutDefaults defaults = LayoutDefaults.of(nb.getDirection());

		NodeLayout nl = (NodeLayout)n.getGraph();

		Coordinate myPosition = new Coordinate(defaults,nl.getLayout(n));
		Coordinate parentPosition =
			new Coordinate(defaults,nl.getLayout(parentNode));

		// Moves the node's center onto the parent's center: own center 40 and parent center 70
		// give offset 30.
		nb.setOffset(-myPosition.getCenter() + parentPosition.getCenter());
	}/*align*/
}/*CenterAlignLayout*/
