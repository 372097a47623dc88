/*
 * Gives every node below the root the outer ChildrenPlacer in the settings map, recursing depth
 * first over out-edges. The root itself is not set. Recursion depth equals tree depth, and release
 * has nothing to free.
 */
package app.layout.placer;

import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeMap;

class RootTraversalVisitor implements EdgeLayout{

	private final ChildrenPlacer outer;

	private final  Node currentRoot;



	RootTraversalVisitor(ChildrenPlacer outer,Node root)
	{
		this.outer = outer;
		this.currentRoot = root;
	}




	public void onVisit(
	NodeMap nodeSettings,
		NodeMap placements,
		NodeMap shapes)
	{
		visitTree(currentRoot,nodeSettings);
	}/*onVisit*/



	private void visitTree(Node r,NodeMap settings)
	{
		Edge e = r.firstOutEdge();

		while(e != null)
		{
			settings.set(e.target(),outer);

			visitTree(e.target(),settings);
			e = e.nextOutEdge();
		}/*while*/
	}/*visitTree*/



	public void release()
	{
	}/*release*/


}/*RootTraversalVisitor*/
