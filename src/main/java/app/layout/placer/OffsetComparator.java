/*
 * Orders edges by where their target nodes lie on the layout's y axis after transforming the
 * center offset with outer.defaults. Equal local y gives 0.
 */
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

		Board board = (Board)n1.getGraph();
		Point offset = new Point(board.getCenterX(n2)-board.getCenterX(n1),
			board.getCenterY(n2)-board.getCenterY(n1));

		Point localOffset = LayoutBase.transform(outer.defaults,offset);

		if(localOffset.getY() == 0) return 0;

		// Example: targets at local y 10 and 30 give an offset y of 20, so the result is -1 and e1
		// sorts first.
		return localOffset.getY() > 0 ? -1 : 1;
	}
}
