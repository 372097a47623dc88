package layout;

import app.reflect.DataProvider;
import app.reflect.Edge;

/**
 * The side at which an edge must meet a node, as a mask: 0 any, 1 north, 2 south, 4 east,
 * 8 west.
 */
public class PortConstraint {

	private final byte side;

	private PortConstraint(byte side) { this.side = side; }

	public static PortConstraint create(byte side) { return new PortConstraint(side); }

	public byte getSide() { return side; }

	/**
	 * The constraint at the target end of the edge, as registered on the board under
	 * LayoutKeys.TARGET_PORT_KEY, or null.
	 */
	public static PortConstraint getConstraint(Board graph, Edge e) {
		DataProvider dp = graph.getDataProvider(LayoutKeys.TARGET_PORT_KEY);
		return dp != null ? (PortConstraint) dp.get(e) : null;
	}
}
