package geometry;

/**
 * The width and height of a label.
 */
public class LabelSize {

	private final double width;
	private final double height;

	public LabelSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() { return width; }

	public double getHeight() { return height; }
}
