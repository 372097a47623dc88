package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.EdgeCursor;
import layout.Board;
import layout.Defaults;
import layout.GraphUtils;

/** Hides every edge flagged in the data provider
 */
class LayoutStrategy implements Defaults{
	DataProvider hiddenFlags;


	public boolean canLayout(Board g)
	{
        // Accepts any graph.
        return true;
	}/*canLayout*/



	public void doLayout(Board g)
	{
		// With no flags provider set, doLayout leaves the graph unchanged.
		if(hiddenFlags != null)
		{
			for(EdgeCursor ec = g.edges();ec.valid();ec.next())
				if(hiddenFlags.getBool(ec.edge()))
					GraphUtils.hideEdge(g,ec.edge());
		}/*if*/

	}/*doLayout*/

}
