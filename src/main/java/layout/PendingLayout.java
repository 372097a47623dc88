package layout;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeList;
import app.reflect.Graph;
import app.reflect.NodeCursor;
import app.reflect.NodeList;

/**
 * Layout stage that lets the core layouter see only the items marked by a
 * data provider.
 */
public class PendingLayout extends LayoutNode {

	Object key;

	/**
	 * Allocates a new PendingLayout with a default key for the data-provider
	 * keeping track of the items-to-be-laid-out.
	 */
	public PendingLayout() {
        // Until setValue is called, items are looked up under the default key.
        key = Defaults.DEFAULT_KEY;
	}

	public PendingLayout(Defaults coreLayouter) {
		this();
		this.setCoreLayouter(coreLayouter);
	}

	/**
	 * Returns the data-provider key used for keeping track of the
	 * items-to-be-laid-out.
	 */
	public Object getValue() {
		return key;
	}

	/**
	 * Sets the data-provider key used for keeping track of the
	 * items-to-be-laid-out. A <code>null</code> key is rejected.
	 */
	public void setValue(Object key) {
		// A null key is rejected here, so getValue never returns null.
		if (key == null)
			throw new IllegalArgumentException("null");

		this.key = key;
	}

	/* temps */
	EdgeList removedEdges = new EdgeList();

	NodeList removedNodes = new NodeList();

	/**
	 * @see LayoutNode#doLayout(Board)
	 */
	public void doLayout(Board graph)
	{
        // Without a core layouter, doLayout does nothing and canLayout reports true.
        if (getCoreLayouter() != null) {
			updatePending(graph);
            doLayoutCore(graph);
			flushPending(graph);
		}
	}

	/**
	 * @see LayoutNode#canLayout(Board)
	 */
	public boolean canLayout(Board graph)
	{
        if (getCoreLayouter() != null) {
			// Hiding the unmarked items here lets the core layouter judge the same subgraph that
			// doLayout would give it.
			updatePending(graph);

            boolean flag = getCoreLayouter().canLayout(graph);

			flushPending(graph);
			return flag;
		}

		return true;
	}

	private void updatePending(Graph graph)
	{
		DataProvider dp = graph.getDataProvider(this.getValue());
		// Without a provider under the key, nothing is hidden and the core layouter sees the whole
		// graph.
		if (dp == null) {
			return;
		}

		/*
		 * remove edges that do not connect two marked nodes
		 */
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			if (!(dp.getBool(e.source()) && dp.getBool(e.target()))) {
				/*
				 * such edges are removed from the graph, but keep a reference in
				 * the removedEdges list, allowing to re-add the edge later on.
				 */
				removedEdges.addEdge(e);
				graph.removeEdge(e);
			}
		}
		/*
		 * Remove all nodes that are not marked for layout.
		 */
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (!dp.getBool(nc.node())) {

				removedNodes.addNode(nc.node());
				graph.removeNode(nc.node());
			}
		}
	}

	private void flushPending(Graph graph)
	{
		// restore removed items

		while (!removedNodes.isEmpty()) {
			// Nodes are restored before edges so that every reinserted edge finds its endpoints in
			// the graph.
			graph.reinsertNode(removedNodes.popNode());
		}

		// re-insert removed edges
		while (!removedEdges.isEmpty()) {
			graph.reinsertEdge(removedEdges.popEdge());
		}

	}

}
