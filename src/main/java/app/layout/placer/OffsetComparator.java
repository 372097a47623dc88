package app.layout.placer;

import app.geom.Point;
import app.reflect.Edge;
import app.reflect.Node;
import java.util.Comparator;
import layout.Board;

class OffsetComparator implements Comparator{



	private final LeftRightPlacer outer;

	OffsetComparator(LeftRightPlacer outer)
	{
		this.outer = outer;

	}/*OffsetComparator*/

	/*o1 and o2 here should be edges ...*/
	public int compare(Object o1,Object o2)
	{
		Edge e1 = (Edge)o1;
		Edge e2 = (Edge)o2;

		Node n1 = e1.target();
		Node n2 = e2.target();

		Board c = (Board)n1.getGraph();
		// Center offset from the first target to the second, before the defaults' transform.
		Point p = new Point(c.getCenterX(n2)-c.getCenterX(n1),
			c.getCenterY(n2)-c.getCenterY(n1));

		Point p2 = LayoutBase.transform(outer.defaults,p);

		// Only the sign of the transformed y offset counts: e1 sorts first when that offset is
		// positive, and equal y gives 0.
		if(p2.getY() == 0) return 0;

		return p2.getY() > 0 ? -1 : 1;
	}
}
