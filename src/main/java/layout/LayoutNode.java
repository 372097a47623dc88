package layout;

/**
 * A layout stage that wraps a core layouter.
 */
public abstract class LayoutNode implements Defaults {

	private Defaults coreLayouter;

	public Defaults getCoreLayouter() {
		return coreLayouter;
	}

	public void setCoreLayouter(Defaults coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	/** Runs the core layouter, if any, on the graph. */
	protected void doLayoutCore(Board graph) {
		if (coreLayouter != null) {
			coreLayouter.doLayout(graph);
		}
	}
}
