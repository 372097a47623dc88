package layout;

/**
 * Edits of edge layouts.
 */
public final class RouteCleaner {
	private RouteCleaner() { }

	/** Reverses the layout of a reversed edge: its ends swap and its bends run backwards. */
	public static void reverse(NodePorts layout) {
		layout.reverse();
	}
}
