package layout;

/**
 * Data provider keys of edge ports and edge groups.
 */
public final class LayoutKeys {

	private LayoutKeys() { }

	/** Give an edge its port constraint at the source or target end. */
	public static final Object SOURCE_PORT_KEY = "layout.LayoutKeys.SOURCE_PORT_KEY";
	public static final Object TARGET_PORT_KEY = "layout.LayoutKeys.TARGET_PORT_KEY";

	/** Give an edge its group at the source or target end; edges of one group are bundled. */
	public static final Object SOURCE_GROUP_KEY = "layout.LayoutKeys.SOURCE_GROUP_KEY";
	public static final Object TARGET_GROUP_KEY = "layout.LayoutKeys.TARGET_GROUP_KEY";
}
