package app.layout.placer;

import app.geom.Point;
import app.reflect.Edge;
import layout.Board;
import layout.NodePorts;

/** Route with a single bend at the transformed target point of an edge.
 */
class TargetPointRoute extends RouteBase{

	private NodePorts ports;
	private Point position;
	private boolean appended;
//==================================================================



TargetPointRoute(LayoutDefaults defaults,Board graph,Edge e,NodeBox nodeBox)
{
	super(nodeBox);

	this.ports = graph.getPorts(e);
	// The edge's ports are cleared before the route is built on them.
	this.ports.clear();

	// The bend takes a new Point with position's coordinates, so changing the bend's point leaves
	// position as it is.
	position = LayoutBase.transform(defaults,graph.getTargetPoint(e));
	Bend bend = new Bend();
	bend.setLocation(new Point(position.getX(),position.getY()));

	addBend(bend);
}/*TargetPointRoute*/



Point getPosition(){return position;}//end getPosition



/** Appends the target points; this may be done only once. */
void appendTargetPoints()
	{
		// A second append would add the target point to the point list again.
		if(appended)
		{
			throw new IllegalStateException(
			"TargetPoints already have beend appended");
		}

		getBuilder().update();

		getBuilder().getPoints().add(position);

		appended = true;
	}/*appendTargetPoints*/



public void applyPosition()
	{
		getBuilder().setLocation(position.getX(),position.getY());
	}/*applyPosition*/



public void layoutTargets()
{
		// The position is applied before the ports are appended; a second call to layoutTargets
		// throws from appendTargetPoints.
		applyPosition();
		appendTargetPoints();
		getBuilder().finish();
		getBuilder().update();
}/*layoutTargets*/


}
