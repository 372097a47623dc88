package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** A style that aligns a node box to the maximum x of its targets' bounds */
class LeftAlignLayout extends Style{


	protected void align(NodeBox nb,List targets,Rectangle2D bounds,double distance)
	{
		NodeSize ns = nb.getSize();
		// Bounds are computed from the targets here.
		Rectangle2D targetBounds = computeBounds(targets);

		/* Place the node box relative to the max x coordinate of the bounds. */

		nb.setOffset(
		    -ns.getMargin()
		    + targetBounds.getMaxX()
		    - ns.getWidth()
		);
	}
}
