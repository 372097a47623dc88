/*
 * Places the nodes of the subtree under the given root into rank slots, giving each child the slot
 * after its parent's. onVisit creates a node map under RoutingLayout.savedKey if the graph has
 * none, then buildLayers records each node's slot in that map so that a child can look up its
 * parent's slot. release disposes the map only if this instance created it. The walk keeps pending
 * nodes in a NodeList and descends below a node only when that node's strategy is a RoutingLayout
 * with the same style as outer.
 */
package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.IntNodeMap;
import app.reflect.MutableNodeMap;
import app.reflect.Node;
import app.reflect.NodeList;
import app.reflect.NodeMap;
import layout.Board;

/* Assigns nodes to rank slots in breadth first order */
class BreadthFirstLayout implements EdgeLayout{


	private LayoutGraph treeLayout;
	private final Board graph;
	private final Node rootNode;
	/**
	 * Non-null only when this instance created the saved map, so release never disposes a map that
	 * another layout registered.
	 */
	private IntNodeMap savedState;

	private double spacing;
	private final RoutingLayout outer;
/*=================================================================*/



BreadthFirstLayout(RoutingLayout outer,LayoutGraph treeLayout,Board g,Node root)
{
	this.outer = outer;
	this.treeLayout = treeLayout;
	this.graph = g;
	this.rootNode = root;
}/*BreadthFirstLayout*/



public void onVisit(
NodeMap nodeSettings,
	NodeMap placements,
	NodeMap shapes)
{
	if(graph.getDataProvider(RoutingLayout.savedKey) == null)
	{
		savedState = graph.createNodeMap();
		graph.addDataProvider(RoutingLayout.savedKey,savedState);
	}/*if*/

	buildLayers(graph.getDataProvider(RoutingLayout.savedKey),nodeSettings);
}/*onVisit*/



RankLayers buildLayers(DataProvider saved,NodeMap strategies)
{
	RankLayers layers = new RankLayers(outer,graph);
	layers.setSpacing(spacing);
	NodeList visited = new NodeList();
	visited.add(rootNode);


	while(visited.size() > 0)
	{
		Node v = visited.popNode();
		RankSlot rs;

		// The root, or any node with no in-edge, goes into slot 0. Any other node takes the slot
		// after the one saved for the source of its first in-edge. That entry already exists,
		// because children are queued only after their parent has been given a slot.
		if(v == rootNode || v.firstInEdge() == null)
		{
			rs = layers.getSlot(0);
		}
		else{
			rs = ((RankSlot)saved.get(
				v.firstInEdge().source())).getNextSlot();
		}/*if*/


		rs.recordNode(v,new NodeBox(outer.defaults,treeLayout.getShape(v)),outer.defaults);
		((MutableNodeMap)saved).set(v,rs);

		/* Only descend into children laid out by an equal routing layout. */
		RoutingStrategy theLayout = findLayoutOf(strategies,v);


		// Children are not queued when the node's strategy is not a RoutingLayout of the same
		// style, so that subtree is left to its own layout.
		if(!(theLayout instanceof RoutingLayout) ||
			!(outer.getStyle().equals(((RoutingLayout)theLayout).getStyle())))
			continue;

		Edge e = v.firstOutEdge();

		while(e != null)
		{
			visited.add(e.target());
			e = e.nextOutEdge();
		}/*while*/

	}/*while*/



	return layers;
}/*buildLayers*/



/**
 * Nodes without a RoutingStrategy in the map fall back to the tree layout's default strategy.
 */
private RoutingStrategy findLayoutOf(DataProvider strategies,Node n)
{
	Object v = strategies.get(n);

	if(v instanceof RoutingStrategy) return (RoutingStrategy)v;

	return treeLayout.getDefaultStrategy();
}/*findLayoutOf*/



public void release()
{
	if(savedState != null)
	{
		graph.disposeNodeMap(savedState);
		graph.removeDataProvider(RoutingLayout.savedKey);
		savedState = null;
	}/*if*/

}/*release*/



public double getSpacing()
{
	return spacing;
}/*getSpacing*/



public void setSpacing(double val)
{
    spacing = val;
}/*setSpacing*/


}/*BreadthFirstLayout*/
