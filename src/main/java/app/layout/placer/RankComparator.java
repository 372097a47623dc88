package app.layout.placer;

import app.geom.Point;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;
import java.util.Comparator;
import layout.Board;

/** Compares the target nodes of two edges by rank, then by transformed position. */
class RankComparator implements Comparator{

	private final GridNodePlacer outer;

	RankComparator(GridNodePlacer outer)
	{
		this.outer = outer;

	}/*RankComparator*/

	/*o1 and o2 here should be edges ...*/
	public int compare(Object o1,Object o2)
	{
		Edge e1 = (Edge)o1;
		Edge e2 = (Edge)o2;

		Node n1 = e1.target();
		Node n2 = e2.target();

		//Recover the owner layout object.
		Graph g = n1.getGraph();

		DataProvider ranks =
			g.getDataProvider(GridNodePlacer.gridKey);

		if(ranks == null)
			ranks = new DefaultDataProvider(null);

		int rank1 = ranks.getInt(n1);
		int rank2 = ranks.getInt(n2);

		// Equal ranks compare by transformed y; equal y gives 0.
		if(rank1 == rank2)
		{
			Board board = (Board)g;
			board.getLayout(n1);
			board.getLayout(n2);
			/* transform the positions */
			Point p1 = LayoutBase.transform(outer.defaults,
				new Point( board.getX(n1) , board.getY(n1) ));

			Point p2 = LayoutBase.transform(outer.defaults,
				new Point(board.getX(n2), board.getY(n2)));

			if(p1.y < p2.y)
				return -1;
			return p1.y > p2.y ? 1 : 0;
		}

		// The lower rank sorts first: ranks 2 and 5 give -1.
		return rank1 < rank2 ? -1 : 1;
	}/*compare*/

}/*RankComparator*/
