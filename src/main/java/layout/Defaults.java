package layout;

/**
 * A layouter: it says whether it can lay out a board and does so.
 */
public interface Defaults {

	/** The key under which a layout stage looks up the items to lay out, unless given another. */
	Object DEFAULT_KEY = "layout.Defaults.DEFAULT_KEY";

	boolean canLayout(Board graph);

	void doLayout(Board graph);
}
