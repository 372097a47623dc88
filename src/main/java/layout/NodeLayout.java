package layout;

import app.geom.Rect;
import app.reflect.Node;

/**
 * Gives the layout (bounds) of a node.
 */
public interface NodeLayout {

	Rect getLayout(Node n);
}
