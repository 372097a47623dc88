package app.layout.placer;

import app.reflect.DataProvider;
import app.reflect.IntNodeMap;
import app.reflect.MutableNodeMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;
import app.reflect.NodeMap;
import app.util.NodeIndex;
import app.util.Sweep;
import layout.Board;

/** Class responsible for laying out rank layered nodes */
class EdgeLayoutBuilder implements EdgeLayout{

	private Board graph;
	private Node targetNode;
	private LayoutGraph treeLayout;
	private Node sourceNode;
	private IntNodeMap savedState;
	private int layerCount,baseLayer;
	private double spacing;
	private final RoutingLayout outer;
	/*================================================================*/



EdgeLayoutBuilder(RoutingLayout outer,LayoutGraph treeLayout,
	Board graph,Node targetNode)
{
	this.outer = outer;
	this.treeLayout = treeLayout;
	this.graph = graph;
	this.targetNode = targetNode;

	// Temporary depth map, disposed once the two depths are read.
	IntNodeMap depths = graph.createNodeMap();

	// The tree below the node this builder is made for is ranked, its node in the first slot.
	sourceNode = targetNode;

	NodeIndex.assignDepths(graph,depths);

	// layerCount sizes the slot array in buildLayers; baseLayer is the depth of the target node.
	layerCount = depths.getInt(sourceNode);
	baseLayer = depths.getInt(targetNode);

	graph.disposeNodeMap(depths);
}/*EdgeLayoutBuilder*/



public void onVisit(
NodeMap settings,
	NodeMap placements,
	NodeMap shapes)
{
	// The saved map is created and registered only if none exists under savedKey, so release
	// removes it only in the builder that created it.
	if(graph.getDataProvider(RoutingLayout.savedKey) == null)
	{
		savedState = graph.createNodeMap();
		graph.addDataProvider(RoutingLayout.savedKey,savedState);
	}/*if*/

	buildLayers(graph.getDataProvider(RoutingLayout.savedKey),settings);
}/*onVisit*/



RankLayers buildLayers(DataProvider saved,NodeMap layoutsToUse)
{
	RankLayers layers = new RankLayers(outer,graph);
	// Spacing must be set before onVisit for the new layers to use it.
	layers.setSpacing(spacing);
	RankSlot[] slots = new RankSlot[layerCount];

	for(int loop = 0;loop < layerCount;loop++)
		slots[loop] = layers.getSlot(loop);

	/* First rank the children via depth first traversal. */
	NodeList visited = new NodeList();

	NodeCursor visitor = null;
	Sweep s = new LayerSweep(this,visited);
	s.setDirectedMode(true);
	s.start(graph,sourceNode);


	// Each remaining node reads its successors' slots from saved, so in this order every successor
	// must already have been placed.
	visited.reverse();
	visitor = visited.nodes();

	for(;visitor.valid();visitor.next())
	{
		Node v = visitor.node();

		/* Leaves go into the last slot. */
		if(v.outDegree() == 0)
		{
			// Every node without successors goes into the last slot, whatever its depth.
			slots[layerCount-1].recordNode(
				v,new NodeBox(outer.defaults,treeLayout.getShape(v)),outer.defaults);

			((MutableNodeMap)saved).set(v,slots[layerCount-1]);
			continue;
		}/*if*/

		/* The source node goes into the first slot. */
		if(v == sourceNode)
		{
			slots[0].recordNode(
				v,new NodeBox(outer.defaults,treeLayout.getShape(v)),outer.defaults);

			((MutableNodeMap)saved).set(v,slots[0]);
			continue;
		}/*if*/

		/* Otherwise one slot before the lowest slot of the successors. */
		int slotIndex = Integer.MAX_VALUE;

		NodeCursor successors = v.successors();
		while(successors.valid())
		{
			RankSlot rs = (RankSlot)saved.get(successors.node());

			if(rs.getIndex() < slotIndex)
				slotIndex = rs.getIndex();

			successors.next();
		}/*while*/


		slots[slotIndex - 1].recordNode(
			v,new NodeBox(outer.defaults,treeLayout.getShape(v)),outer.defaults);

		((MutableNodeMap)saved).set(v,slots[slotIndex - 1]);
	}/*for*/

	return layers;
}/*buildLayers*/



public void release()
{
	// Does nothing when this builder did not create the saved map.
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


}/*EdgeLayoutBuilder*/
