package layout;

import app.geom.Point;
import app.geom.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells given by their bounds.
 */
class Grid {

	static final class Cell {
		final Point center;

		Cell(Rect bounds) {
			center = new Point(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
		}
	}

	private final Cell[] cells;

	Grid(Rect[] bounds) {
		cells = new Cell[bounds.length];
		for (int i = 0; i < bounds.length; i++) {
			cells[i] = new Cell(bounds[i]);
		}
	}

	/**
	 * The cell indices from top to bottom by centre y; equal rows keep index order.
	 */
	List rowOrder() {
		List order = new ArrayList();
		for (int i = 0; i < cells.length; i++) {
			order.add(Integer.valueOf(i));
		}
		order.sort(new IndexComparator(this));
		return order;
	}

	static Cell[] cellsOf(Grid grid) {
		return grid.cells;
	}
}
