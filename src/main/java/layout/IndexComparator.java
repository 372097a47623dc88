/*
 * Orders Integer cell indices by the y coordinate of the indexed grid cell's center, fetched
 * through Grid.cellsOf on each comparison.
 */
package layout;

import app.binding.Comparisons;

import java.util.Comparator;

class IndexComparator implements Comparator {

	private final Grid grid;

	IndexComparator(Grid grid) {
		this.grid = grid;
	}

	public int compare(Object o1, Object o2) {
		int i1 = ((Integer) o1).intValue();
		int i2 = ((Integer) o2).intValue();

		return Comparisons.compare(Grid.cellsOf(grid)[i1].center.y, Grid.cellsOf(grid)[i2].center.y);
	}
}
