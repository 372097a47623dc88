/*
 * Builds a node shape whose allowed port sides depend on the requested portType and on the side of
 * the port constraint on the node's first incoming edge. computeRoute wraps the node's current
 * shape in a NodeBox, edits it through PortConstraints, commits and refreshes the box, and returns
 * its shape. onRouteStart does nothing, and createVisitor returns null.
 */
package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeMap;
import layout.Board;
import layout.PortConstraint;

/** Computes a node shape whose port constraints follow the
 * constraint of the node's incoming edge.
*/
public class ShortestPathRouter
implements RoutingStrategy{



	public void onRouteStart(Node n,NodeMap childPlacements)
	{
		/* Not needed. */
	}/*onRouteStart*/



	public EdgeLayout createVisitor(
	LayoutGraph treeLayout,
	    Board g,
	    Node n)
	{
		return null;
	}/*createVisitor*/



	public NodeShape computeRoute(
	DataProvider nodeShapes,
	    DataProvider flags,
	    Board g,
	    Node n,
	    byte portType)
	{
		NodeShape original = (NodeShape)nodeShapes.get(n);

		NodeBox origNb = new NodeBox(LayoutDefaults.DEFAULT,original);
		PortConstraints pc = new PortConstraints(origNb,origNb);
		origNb.commit();


		Edge e = n.firstInEdge();
		PortConstraint constraint = null;

		// A node without an in-edge, or an edge with no stored constraint, falls back to
		// PortConstraint.create((byte)0), so constraint is never null in the switch below.
		if(e == null)
		{
			constraint = PortConstraint.create((byte)0);
		}else{
			constraint = PortConstraint.getConstraint(g,e);

			if(constraint == null)
				constraint = PortConstraint.create((byte)0);
		}


		// portType chooses which side is set to 1: 0 sets the top, 1 the right, 2 the left and 3
		// the bottom. Any other value leaves the box unchanged. The inner switches allow extra
		// sides depending on the constraint side, and an unlisted side adds none.
		switch(portType){

			case 0:

				// Example: portType 0 with side 2 allows south and east, then sets the top to 1.
				switch(constraint.getSide()){
					case 2:
						pc.allowSouth(0,true);
						pc.allowEast(0,true);
						break;

					case 4:
						pc.allowEast(0,true);
						break;

					case 8:
						pc.allowWest(0,true);
						break;
				}/*switch*/

				pc.setTop(1);
				break;

			case 1:

				switch(constraint.getSide()){
					case 1:
						pc.allowNorth(0,true);
						break;
					case 2:
						pc.allowSouth(0,true);
						break;
					case 8:
						pc.allowWest(0,true);
						pc.allowNorth(0,true);
						break;
				}/*switch*/


				pc.setRight(1);
				break;

			case 2:

				switch(constraint.getSide()){
					case 1:
						pc.allowNorth(0,true);
						pc.allowWest(1,true);
						break;
					case 4:
						pc.allowEast(0,true);
						break;
					case 8:
						pc.allowWest(0,true);
						break;
				}/*switch*/

				pc.setLeft(1);
				break;

			case 3:
				switch(constraint.getSide()){
					case 1:
						pc.allowNorth(0,true);
						break;
					case 2:
						pc.allowSouth(0,true);
						break;

					case 4:
						pc.allowEast(0,true);
						pc.allowNorth(0,true);
						break;
				}/*switch*/

				pc.setBottom(1);
				break;
		}/*switch*/

		origNb.commit();
		origNb.refresh();
		return origNb.getShape();
	}/*computeRoute*/


}/*ShortestPathRouter*/
