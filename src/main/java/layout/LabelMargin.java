package layout;

import app.geom.Rect;
import app.reflect.DataProvider;
import app.reflect.Node;

/**
 * The room a node's labels take beyond its bounds on each side.
 */
public class LabelMargin {
	/** Key of the board's provider from a node to its LabelMargin. */
	public static final Object KEY = "layout.LabelMargin.KEY";

	public final double top;
	public final double left;
	public final double bottom;
	public final double right;

	public LabelMargin(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/** The margin registered for the node, or no margin. */
	public static LabelMargin of(Board board, Node node) {
		DataProvider margins = board.getDataProvider(KEY);
		Object margin = margins != null ? margins.get(node) : null;
		return margin != null ? (LabelMargin) margin : new LabelMargin(0, 0, 0, 0);
	}

	/** The bounds r grown by d on every side and by this margin beyond that. */
	public Rect around(Rect r, double d) {
		return new Rect(r.getX() - d - left, r.getY() - d - top, r.getWidth() + 2.0 * d + left + right,
				r.getHeight() + 2.0 * d + top + bottom);
	}
}
