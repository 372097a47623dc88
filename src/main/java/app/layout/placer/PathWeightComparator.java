package app.layout.placer;

import app.binding.Marker;
import app.reflect.Edge;
import app.reflect.Node;
import java.util.Comparator;
import layout.Board;

/** Orders edges by the vertical center distance between their target nodes */
class PathWeightComparator implements Comparator,Marker{


	public int compare(Object o1,Object o2)
	{
		Edge e1 = (Edge)o1;
		Edge e2 = (Edge)o2;

		Node n1 = e1.target();
		Node n2 = e2.target();

		Board g = (Board)n1.getGraph();

		// Second center minus first: e1 sorts after e2 when e2's target lies lower; y1 10, y2 30
		// gives 2000.
		double dy = g.getCenterY(n2) - g.getCenterY(n1);

		// Scaling by 100 before truncation makes differences under 0.01 compare equal.
		return (int)(100 * dy);
	}/*compare*/

}/*PathWeightComparator*/
