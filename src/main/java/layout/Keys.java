package layout;

/**
 * Data provider keys of layout items.
 */
public final class Keys {

	private Keys() { }

	/** Gives an edge its LayoutItem[] (labels and other items placed along it). */
	public static final Object EDGE_ITEMS = "layout.Keys.EDGE_ITEMS";
}
