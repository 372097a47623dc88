/*
 * Lets a component be given lower and upper bounds as doubles.
 */
package app.binding;

public interface DoubleRange
{

	public void setMinimum(double min);
	public void setMaximum(double max);

}
